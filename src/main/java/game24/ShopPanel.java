/*
 * Lists the items of one of seven list types, and turns button actions into requests sent through
 * MessageSender. Each row shows a price, a count or name line, and either stats or a trade-state
 * label. Items arrive through onItemsChanged, which rebuilds the scroll area and buttons and, when
 * this panel is the owner's current one, restarts selection. Keyboard moves in activateSlot and
 * taps in drawArrows go through selectItem. It refreshes selected and the tooltip's attribute
 * rows, and for list type 3 the buttons that fit the item's state. reset runs each frame and
 * counts ticks in tick until the tooltip opens via onTimeout.
 */
package game24;

public final class ShopPanel extends InfoPanel {
   /**
    * Null until onItemsChanged supplies a list; until then drawing shows the no-data text and only
    * the request-9 button exists.
    */
   private ObjectList items;
   private ScrollPhysics scroll;
   private Item selected;
   private ObjectList buttons = new ObjectList();
   /**
    * Attribute rows shown in the tooltip; action 8 switches them between the combined view and the
    * template-level view.
    */
   private ObjectList infoRows = new ObjectList();
   private ActionButton primaryButton;
   private ActionButton secondaryButton;
   private ActionButton tradeButton;
   private ActionButton upgradeButton;
   private ActionButton closeButton;
   private ActionButton repairButton;
   /**
    * Toggle for the level view in the tooltip; it is drawn and takes input only once the tooltip
    * is ready.
    */
   private ActionButton hintLabel;
   private MenuScreen2 owner;

   public ShopPanel(String title, MenuScreen2 menu, byte listType) {
      this.owner = menu;
      this.label = title;
      this.items = null;
      // selectedIndex holds the list type and is sent with every request; the selected row is kept
      // in status.
      this.selectedIndex = listType;
      if (this.selectedIndex == 0) {
         this.kind = 9;
      } else if (this.selectedIndex == 1) {
         this.kind = 10;
      } else if (this.selectedIndex == 2) {
         this.kind = 11;
      } else if (this.selectedIndex == 3) {
         this.kind = 7;
      } else if (this.selectedIndex == 4) {
         this.kind = 0;
      } else if (this.selectedIndex == 5) {
         this.kind = 12;
      } else if (this.selectedIndex == 6) {
         this.kind = 13;
      }

      // frameX is the item icon size and also sets the indent of the text beside it.
      this.frameX = 28;
      if (legacyMode) {
         this.frameX += 4;
      }

      // Row height in pixels.
      this.anchorX = 44;
      int count = 0;
      if (this.items != null) {
         count = this.items.size();
      }

      // With no items yet, count is 0 and the range is negative; onItemsChanged rebuilds the
      // scroll once a list arrives.
      int contentHeight = count * this.anchorX - this.buttonHeight + this.speed * 3;
      this.scroll = new ScrollPhysics(this.titleX, this.titleY, this.buttonWidth, this.buttonHeight, contentHeight, true);
      // Centres the list in the owning menu, then shifts it 10 px right.
      this.titleX = menu.originX + this.panelWidth / 2 - this.buttonWidth / 2 + 10;
      this.start();
      this.initButtons();
   }

   private void initButtons() {
      this.hintLabel = new ActionButton(GameTexts.addPrefix, 8, this);
      this.buttons.clear();
      if (this.items == null) {
         // With no list, the only button sends request code 9.
         this.closeButton = new ActionButton(GameTexts.updateLabel, 2, this);
         InterfaceDrawer.placeWidget(this.closeButton, 0);
         this.buttons.add(this.closeButton);
         // In touch mode the soft-key widgets are left unset and buttons are reached by tapping;
         // the slot widgets are set either way.
         if (!Game.touchMode) {
            this.centerWidget = this.closeButton;
         }

         this.slot5Widget = this.closeButton;
      } else {
         // List type 3 only creates its three buttons here; updateActionButtons adds those that
         // match the selected item's state.
         if (this.selectedIndex == 3) {
            this.upgradeButton = new ActionButton(GameTexts.retrieveLabel, 3, this);
            InterfaceDrawer.placeWidget(this.upgradeButton, 0);
            this.tradeButton = new ActionButton(GameTexts.sellLabel, 6, this);
            InterfaceDrawer.placeWidget(this.tradeButton, 1);
            this.repairButton = new ActionButton(GameTexts.stopSellLabel, 5, this);
            // tradeButton and repairButton share position 1; updateActionButtons never adds both
            // for the same item state.
            InterfaceDrawer.placeWidget(this.repairButton, 1);
            return;
         }

         this.primaryButton = new ActionButton(GameTexts.buyLabel, 0, this);
         InterfaceDrawer.placeWidget(this.primaryButton, 0);
         this.secondaryButton = new ActionButton(GameTexts.pageLabel, 1, this);
         InterfaceDrawer.placeWidget(this.secondaryButton, 1);
         this.buttons.add(this.primaryButton);
         this.buttons.add(this.secondaryButton);
         if (!Game.touchMode) {
            this.leftWidget = this.secondaryButton;
            this.centerWidget = this.primaryButton;
         }

         this.slot40Widget = this.secondaryButton;
         this.slot5Widget = this.primaryButton;
      }

   }

   public final void onDrag(int action, int param) {
      // Each action calls sendComplex3 with its own request code and the list type. Item actions
      // also pass the selected item's slot and kind with a count of 1, and they do nothing when
      // nothing is selected.
      switch(action) {
      case 0:
         if (this.selected == null) {
            return;
         }

         MessageSender.getInstance().sendComplex3((byte)0, this.selectedIndex, this.selected.slot, this.selected.kind, (short)1);
         break;
      case 1:
         MessageSender.getInstance().sendComplex3((byte)8, this.selectedIndex, (short)0, (byte)0, (short)1);
         break;
      case 2:
         MessageSender.getInstance().sendComplex3((byte)9, this.selectedIndex, (short)0, (byte)0, (short)1);
         break;
      case 3:
         if (this.selected == null) {
            return;
         }

         MessageSender.getInstance().sendComplex3((byte)5, this.selectedIndex, this.selected.slot, this.selected.kind, (short)1);
         break;
      case 4:
         if (this.selected == null) {
            return;
         }

         MessageSender.getInstance().sendComplex3((byte)7, this.selectedIndex, this.selected.slot, this.selected.kind, (short)1);
         break;
      case 5:
         if (this.selected == null) {
            return;
         }

         MessageSender.getInstance().sendComplex3((byte)6, this.selectedIndex, this.selected.slot, this.selected.kind, (short)1);
         break;
      case 6:
         if (this.selected == null) {
            return;
         }

         // Request 11 is sent only for kind 3 items; other kinds get a message instead.
         if (this.selected.kind == 3) {
            MessageSender.getInstance().sendComplex3((byte)11, this.selectedIndex, this.selected.slot, this.selected.kind, (short)1);
         } else {
            Game.showMessage(GameTexts.sellMaterialsMessage);
         }
         break;
      default:
         break;
      case 8:
         if (this.selected == null) {
            return;
         }

         // The template is looked up by the selected item's templateKey as a string. With param 0,
         // the tooltip shows attributes at the template's level and the toggle is relabelled with
         // the item's own level. With param 1, it shows combined attributes and the toggle is
         // relabelled with the template level. Each branch sets actionParam to the other value, so
         // taps alternate.
         Item template = (Item)GameScene.session.itemsByName.get((new StringBuffer()).append(this.selected.templateKey).toString());
         if (param == 0) {
            ShopMenu.selectedBonus = template.level;
            this.infoRows = Item.getAttributesAtLevel(this.selected, ShopMenu.selectedBonus);
            this.hintLabel.label = (new StringBuffer("  +")).append(this.selected.level).toString();
            this.hintLabel.actionParam = 1;
         } else if (param == 1) {
            ShopMenu.selectedBonus = 0;
            this.infoRows = Item.getCombinedAttributes(this.selected);
            this.hintLabel.label = (new StringBuffer("  +")).append(template.level).toString();
            this.hintLabel.actionParam = 0;
         }
      }

   }

   public final void start() {
      this.initButtons();
      // Outside the active state, status -1 leaves nothing selected.
      if (Game.isActive()) {
         this.status = 0;
         this.selectItem();
      } else {
         this.status = -1;
      }
   }

   public final void drawWidgets(Painter painter) {
      Game.resetClip(painter);
      InterfaceDrawer.drawSlotFrame(painter, this.titleX, this.titleY, this.buttonWidth, this.buttonHeight - this.speed, (byte)0, 4);
      int baseY = this.speed;
      // Buttons are drawn only in pointer mode, and then only while focused or in touch mode.
      if (this.buttons != null && Game.isPointerMode() && (MenuScreen.hasActiveFlag() || Game.touchMode)) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            ActionButton button;
            button = (ActionButton)this.buttons.get(i);
            button.drawAt(painter, button.posX, button.posY);
         }
      }

      if (this.items != null) {
         Game.resetClip(painter);
         painter.setClip(this.titleX + 2, this.titleY + 1, this.buttonWidth - 4, this.buttonHeight - 1 - this.speed - 1);
         painter.translate(this.titleX, this.titleY);
         painter.translate(0, -this.scroll.offset);
         // Drawing starts one row above the first visible one and covers the view plus three rows.
         // E.g. offset 100, row height 44 and view 200 give row = 2 - 1 = 1 and endRow = 4 + 3 + 1
         // = 8, so rows 1 to 7 are considered.
         int row = this.scroll.offset / this.anchorX - 1;
         int endRow = this.buttonHeight / this.anchorX + 3 + row;
         int rowY = baseY + this.anchorX * row;

         for(; row < endRow; ++row) {
            if (row >= 0 && row < this.items.size()) {
               painter.setColor(-2701384);
               painter.drawRect(2, rowY + 1, this.buttonWidth - 5, this.anchorX - 2);
               // The selected row gets a second, inset frame while focused.
               if (this.status == row && MenuScreen.hasActiveFlag()) {
                  painter.setColor(-1);
                  painter.drawRect(3, rowY + 2, this.buttonWidth - 7, this.anchorX - 4);
               }

               Item item;
               (item = (Item)this.items.get(row)).drawSprite(painter, 2 + this.frameX / 2, rowY + this.frameX / 2 + 1, this.frameX);
               // Kind 3 rows show only the name. Other kinds are prefixed with the count, with M
               // appended when kind is 4 and itemId is 0.
               if (item.kind == 3) {
                  InterfaceDrawer.getOutlineFont(item.outlineFontId).drawText(painter, item.baseName, 2 + this.frameX + 2, rowY + this.frameX / 2 - 3, 0);
               } else {
                  String countText = (new StringBuffer(String.valueOf(item.count))).toString();
                  if (item.kind == 4 && item.itemId == 0) {
                     countText = (new StringBuffer(String.valueOf(countText))).append("M").toString();
                  }

                  InterfaceDrawer.getOutlineFont(item.outlineFontId).drawText(painter, (new StringBuffer(String.valueOf(countText))).append(" x ").append(item.baseName).toString(), 2 + this.frameX + 2, rowY + this.frameX / 2 - 3, 0);
               }

               Fonts.smallFont.drawText(painter, (new StringBuffer(String.valueOf(GameTexts.priceLabel))).append(" ").append(InterfaceDrawer.formatFraction((long)item.price)).toString(), 2 + this.speed, rowY + this.frameX, 0);
               // For list type 3, only items in state 1 show stats. Other states show their
               // trade-state label, and only when the state indexes tradeStateLabels.
               if (this.selectedIndex != 3 || item.state == 1) {
                  item.stats.drawDefault(painter, Fonts.labelFont, 2 + this.buttonWidth - 32, rowY + this.frameX);
               } else if (item.state >= 0 && item.state < GameTexts.tradeStateLabels.length) {
                  Fonts.smallFont.drawText(painter, GameTexts.tradeStateLabels[item.state], 2 + this.buttonWidth - 6, rowY + this.frameX, 1);
               }
            }

            rowY += this.anchorX;
         }

         Game.resetClip(painter);
         // The tooltip appears only after tick has set ready, so moving quickly past rows does not
         // open it for each one.
         if (this.ready && MenuScreen.hasActiveFlag() && this.selected != null) {
            drawTooltip(painter, this.selected, this.infoRows, this.popupX, this.popupY, false, (InterfaceImage)null, ShopMenu.selectedBonus);
            if (this.hintLabel != null) {
               this.hintLabel.drawTop(painter, this.hintLabel.posX, this.hintLabel.posY);
            }
         }
      } else {
         Fonts.textFont.drawText(painter, GameTexts.noDataMessage, 2 + this.buttonWidth / 2, baseY + this.frameX + 2, 2);
         Game.resetClip(painter);
      }

      // The popup frame is drawn in both branches, centred on screen at the panel's vertical
      // offset.
      MapScreen.renderPopupFrame(painter, GameScreen.centerX - MapScreen.frameWidth / 2, 0 + GameScene.panelOffsetY, false, 0);
   }

   public final void reset() {
      if (this.items != null) {
         // Each item's stats are updated every frame; an item in state 1 whose quantity reaches 0
         // moves to state 3.
         for(int i = 0; i < this.items.size(); ++i) {
            Item item;
            (item = (Item)this.items.get(i)).stats.update();
            if (item.stats.quantity <= 0 && item.state == 1) {
               item.state = 3;
            }
         }
      }

      this.scroll.step();
      if (this.selected != null) {
         this.tick();
         // A consumed selection is dropped and re-selected through selectItem at the same status,
         // which passes status through clampIndex.
         if (this.selected.consumed) {
            this.selected = null;
            this.selectItem();
         }

      }
   }

   // Opens the item popup once the selection has been held for a few ticks.
   public final void tick() {
      if (!this.ready) {
         ++this.timer;
         if (this.timer >= 5) {
            this.ready = true;
            this.onTimeout();
         }
      } else {
         // While the tooltip is up the timer is held at 0, so clearing ready on a new selection
         // starts a fresh five-tick count.
         this.timer = 0;
      }
   }

   public final void activateSlot() {
      if (Game.isKeyDown(0) || Game.isKeyDown(2)) {
         MenuScreen.setActiveValue((byte)0);
         Game.consumeKey(0);
         Game.consumeKey(2);
      }

      boolean moved = false;
      // previous lets a key press that leaves status unchanged after clamping skip the scroll and
      // the reselection.
      int previous = this.status;
      if (Game.isKeyDown(1)) {
         --this.status;
         Game.consumeKey(1);
         moved = true;
      } else if (Game.isKeyDown(3)) {
         ++this.status;
         Game.consumeKey(3);
         moved = true;
      }

      if (this.items == null) {
         this.status = -1;
      } else if (moved) {
         this.status = InterfaceDrawer.clampIndex(this.status, this.items.size() - 1, false);
         if (previous != this.status && this.status >= 0) {
            if (Game.isActive()) {
               // The target puts the row near mid-view, with half a row added after row 0. E.g.
               // status 3, row height 44 and view 200 give 132 - 100 + 22 = 54.
               int scrollTarget = this.status * this.anchorX - this.buttonHeight / 2;
               if (this.status > 0) {
                  scrollTarget += this.anchorX / 2;
               }

               this.scroll.setOffset(scrollTarget);
            }

            this.selectItem();
            this.ready = false;
         }
      }

      super.activateSlot();
      this.refreshLayout();
   }

   public final void drawArrows() {
      this.scroll.updateX();
      if (Game.pointerPressed && this.items != null && this.items.size() > 0 && Game.isPointerIn(this.titleX, this.titleY, this.buttonWidth, this.buttonHeight)) {
         int row;
         // The tapped row is the pointer depth plus the scroll offset, divided by the row height,
         // with no top margin. Tapping the selected row keeps it; any other row goes through
         // selectItem, which passes it through clampIndex.
         if ((row = (Game.pointerY - this.titleY + this.scroll.offset) / this.anchorX) == this.status) {
            this.status = row;
         } else {
            this.status = row;
            this.selectItem();
         }

         Game.pointerPressed = false;
      }

      if (this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            ((ActionButton)this.buttons.get(i)).updateInput();
         }
      }

      // The level toggle takes input only while the tooltip is up.
      if (this.ready && this.hintLabel != null) {
         this.hintLabel.updateInput();
      }

      super.drawArrows();
   }

   public final void onTimeout() {
      // The tooltip is placed panelWidth + 24 px right of titleX, 2 px below its top.
      placePopup(this.selected, this.titleX + this.panelWidth + 24, this.titleY + 2);
      if (Game.touchMode) {
         ShopMenu.selectedBonus = 0;
         // In touch mode the toggle is hidden off-screen at -50, -50 unless the selection is kind
         // 3 and its expireTick is 0 or less or equals the session's current tick. Even then it is
         // shown, labelled with the template level, only when the item's level differs from its
         // template's.
         if (this.selected == null || this.selected.kind != 3 || this.selected.expireTick != GameScene.session.currentTick && this.selected.expireTick > 0) {
            if (this.hintLabel != null) {
               this.hintLabel.setLabel(-50, -50, InterfaceDrawer.icon116, "");
            }
         } else {
            Item template = (Item)GameScene.session.itemsByName.get((new StringBuffer()).append(this.selected.templateKey).toString());
            if (template != null && this.selected.level != template.level) {
               // A fresh toggle with param 0, so the first tap switches to the template-level
               // view. It is placed 10 px in from the popup's right edge and from the bottom of
               // its non-overflow height.
               this.hintLabel = new ActionButton(GameTexts.addPrefix, 8, 0, this);
               int popupOffset = this.selected.height - this.selected.overflowHeight;
               this.hintLabel.setLabel(this.popupX + this.selected.width - 10, this.popupY + popupOffset - 10, InterfaceDrawer.icon116, (new StringBuffer("  +")).append(template.level).toString());
            } else {
               this.hintLabel.setLabel(-50, -50, InterfaceDrawer.icon116, "");
            }
         }
      }
   }

   public final void onOpen() {
      if (this.items == null) {
         return;
      }

      Item item;
      // Adopts the row at status only when something was already selected and the row differs,
      // restarting the tooltip delay; infoRows is left as it was.
      if ((item = (Item)this.items.get(this.status)) != null && this.selected != null && item != this.selected) {
         this.selected = item;
         this.ready = false;
      }

   }

   private void selectItem() {
      if (this.items != null) {
         this.ready = false;
         // status goes through clampIndex, bounded by the last index, before the item is read.
         this.status = InterfaceDrawer.clampIndex(this.status, this.items.size() - 1, false);
         this.selected = (Item)this.items.get(this.status);
         if (this.selectedIndex == 3) {
            this.updateActionButtons();
         }

         // Each new selection starts with the combined attribute view in the tooltip.
         this.infoRows = Item.getCombinedAttributes(this.selected);
      }
   }

   private void updateActionButtons() {
      // Only list type 3 has buttons that depend on the item's state.
      if (this.selectedIndex != 3) {
         return;
      }

      this.buttons.clear();
      this.slot5Widget = null;
      this.slot40Widget = null;
      // In touch mode the soft-key widgets are neither cleared nor set here.
      if (!Game.touchMode) {
         this.centerWidget = null;
         this.leftWidget = null;
         this.rightWidget = null;
      }

      if (this.selected == null) {
         return;
      }

      // Buttons by state: 1 gets the stop-sell button; 0, 3 and 4 get retrieve, plus sell for kind
      // 3; 2 gets retrieve only; any other state leaves no buttons.
      if (this.selected.state == 1) {
         this.buttons.add(this.repairButton);
         if (!Game.touchMode) {
            this.leftWidget = this.repairButton;
         }

         this.slot40Widget = this.repairButton;
      }

      if (this.selected.state == 0 || this.selected.state == 3 || this.selected.state == 4) {
         this.buttons.add(this.upgradeButton);
         if (this.selected.kind == 3) {
            this.buttons.add(this.tradeButton);
         }

         if (!Game.touchMode) {
            if (this.selected.kind == 3) {
               this.leftWidget = this.tradeButton;
            }

            this.centerWidget = this.upgradeButton;
         }

         if (this.selected.kind == 3) {
            this.slot40Widget = this.tradeButton;
         }

         this.slot5Widget = this.upgradeButton;
      }

      if (this.selected.state == 2) {
         this.buttons.add(this.upgradeButton);
         if (!Game.touchMode) {
            this.centerWidget = this.upgradeButton;
         }

         this.slot5Widget = this.upgradeButton;
      }

   }

   public final void onItemsChanged(ObjectList list) {
      this.items = list;
      int count = 0;
      if (this.items != null) {
         count = this.items.size();
      }

      // E.g. 8 items of 44 px, view 200 and speed 4 give 352 - 200 + 12 = 164.
      int contentHeight = count * this.anchorX - this.buttonHeight + this.speed * 3;
      this.scroll = new ScrollPhysics(this.titleX, this.titleY, this.buttonWidth, this.buttonHeight, contentHeight, true);
      this.initButtons();
      // Only the panel that is the owner's current item restarts its selection and state buttons
      // here.
      if (this == this.owner.currentItem) {
         this.start();
         this.updateActionButtons();
      }

   }
}
