/*
 * Runs an item list screen whose behaviour is picked by a type-group code kept in lastKey: shop
 * purchases, quantity picks, equipment choices and building layouts. The constructor builds action
 * widgets whose numeric codes match the cases in onMouseUp. That method turns those codes into
 * confirmation dialogs, quantity pickers or PacketSender3 requests. loadItems records the
 * highlighted Card and points the shared static Player3 preview at it, and drawOverlay and
 * updateExtra draw and animate that preview. onEvent and onDismiss rewrite cards as owned or
 * equipped. clears() releases every static for a fresh start.
 */
package game17;

public final class Pet extends ItemMenu
{
   /**
    * These action widgets are static, so each constructor call replaces them with widgets bound to
    * the newest instance; clears() sets them all to null.
    */
   public static Widget purchaseItem;
   public static Widget talkItem;
   public static Widget useItem;
   public static Widget runItem;
   public static Widget walkItem;
   public static Widget dropItem;
   public static Widget actionItem;
   public static Widget tradeItem;
   private static Widget sellItem;
   private static Widget buyItem;
   /**
    * One preview character shared by every instance. It is created in the static initializer,
    * reset by setRenderState and applyRender, drawn by drawOverlay and animated by updateExtra.
    */
   private static Player3 renderer;
   /**
    * When false, loadItems still records the selected card but returns null, so it builds no
    * attribute list and does not move the preview.
    */
   public boolean active = true;
   /**
    * Quantities offered by the picker in case 4; each one becomes an "x<amount>" widget with
    * action 14 and the amount as its sub-code.
    */
   private int[] amounts;
   /**
    * Primary sprite last set through setRenderState mode 7, or -1 if none; updateExtra compares it
    * with 772 to decide whether to cycle variants.
    */
   private short spriteId;
   /**
    * Step counter for the sprite cycle; only its value modulo 3 is used, giving offsets 0, 1 and
    * 2.
    */
   private short cycleStep;

   static
   {
      // Registration runs first, then cinitclone, which creates the shared renderer before any
      // instance can draw.
      Static.regClass(82);
      cinitclone();
   }

   public static void initRenderer()
   {
      Pet.renderer = new Player3();
   }

   public static void cinitclone()
   {
      Loader.addValue(35);
      Pet.initRenderer();
   }

   /**
    * typeGroup becomes lastKey, which decides dialogs, request parameters, preview handling and
    * drawing in every other method.
    */
   public Pet(final String n, final ObjectList allItems, final byte typeGroup, final int fixedSlot)
   {
      super(n, allItems, allItems.size(), fixedSlot);
      this.amounts = new int[] { 1, 5, 20 };
      this.spriteId = -1;
      this.cycleStep = 0;
      this.lastKey = typeGroup;
      this.emptyText = 1;
      // Group 6 uses empty-text value 8 instead of the default 1.
      if (this.lastKey == 6) {
         this.emptyText = 8;
      }
      // Sets the starting preview. Groups 103 and 112 reset it from the game state. Groups 105,
      // 113 and 114 go through applyRender, which also clears PositionSender.pendingData and sets
      // the face.
      if (this.lastKey == 103) {
         this.setRenderState(-1, 0);
      }
      else if (this.lastKey == 112) {
         this.setRenderState(-1, 0);
      }
      else if (this.lastKey == 105 || this.lastKey == 113 || this.lastKey == 114) {
         applyRender(-1, null);
      }
      // The second argument of each widget is an action code handled in onMouseUp, and the
      // optional third is the sub-code n2. For example, purchaseItem maps to (3, 0) and actionItem
      // to (3, 1).
      Pet.useItem = new Widget(UiStrings.transportLabel, 11, this);
      Pet.runItem = new Widget(UiStrings.exchangeLabel, 12, this);
      Pet.walkItem = new Widget(UiStrings.useLabel, 13, this);
      Pet.dropItem = new Widget(UiStrings.unequipLabel, 13, this);
      this.infoItem = new Widget(UiStrings.selectLabel, 10, this);
      new StringBuffer(String.valueOf(this.lastKey)).append(" pppppppppp");
      Pet.actionItem = new Widget(UiStrings.selectLabel, 3, 1, this);
      Pet.talkItem = new Widget(UiStrings.buyLabel, 4, this);
      Pet.purchaseItem = new Widget(UiStrings.buyLabel, 3, 0, this);
      Pet.tradeItem = new Widget(UiStrings.selectLabel, 3, 2, this);
      Pet.sellItem = new Widget(UiStrings.upgradeLabel, 15, this);
      Pet.buyItem = new Widget(UiStrings.menuLabel, 16, this);
      // Groups 113 and 114 swap actionItem for sub-code 3, so case 3 asks a plain "choose <name>?"
      // with no price text.
      if (this.lastKey == 113 || this.lastKey == 114) {
         Pet.actionItem = new Widget(UiStrings.selectLabel, 3, 3, this);
      }
      // Activation comes last, after every widget this instance uses has been built.
      this.activate();
   }

   /**
    * n is the action code and n2 the sub-code or quantity. Cases 3 and 4 only open dialogs; their
    * confirm widgets carry code 5 or 14, and those cases send the actual request.
    */
   public final void onMouseUp(final int n, final int n2) {
      switch (n) {
         case 3: {
            if (this.selected == null) {
               break;
            }
            // Groups 116 and 118 always show the exchange prompt built from the card label,
            // whatever the sub-code.
            if (this.lastKey == 116 || this.lastKey == 118) {
               GameCanvas2.showMessage(new StringBuffer(String.valueOf(UiStrings.chooseLabel)).append(this.selected.label).append(".").toString(), new Widget(UiStrings.exchangeGiftLabel, 5, 1, this), true);
               break;
            }
            // experience is shown as a beri price, and when it is 0 slot is shown as a ruby price
            // instead. For example, experience 0 and slot 50 give a ruby line of 50. If both are
            // at most 0, the price line is dropped.
            if (n2 == 1) {
               String str = new StringBuffer(String.valueOf(UiStrings.priceLabel)).append(" ").append(this.selected.experience).append(" ").append(UiStrings.beriLabel).append(".").toString();
               if (this.selected.experience == 0) {
                  str = new StringBuffer(String.valueOf(UiStrings.priceLabel)).append(" ").append(this.selected.slot).append(" ").append(UiStrings.rubyLabel).append(".").toString();
               }
               if (this.selected.experience <= 0 && this.selected.slot <= 0) {
                  str = "";
               }
               GameCanvas2.showMessage(new StringBuffer(String.valueOf(UiStrings.wantToBuyLabel)).append(this.selected.name).append("?\n").append(str).toString(), new Widget(UiStrings.buyLabel, 5, 1, this), true);
               break;
            }
            if (n2 == 2) {
               // A slot of 0 means no ruby cost, so the flag question is shown without a price.
               if (this.selected.slot == 0) {
                  GameCanvas2.showMessage(new StringBuffer(String.valueOf(UiStrings.chooseLabel)).append(this.selected.name).append(UiStrings.makeFlagQuestion).toString(), new Widget(UiStrings.selectLabel, 5, 1, this), true);
                  break;
               }
               GameCanvas2.showMessage(new StringBuffer(String.valueOf(UiStrings.chooseLabel)).append(this.selected.name).append(UiStrings.makeFlagQuestion).append(" ").append(UiStrings.priceLabel).append(" ").append(this.selected.slot).append(" ").append(UiStrings.rubyLabel).append(".").toString(), new Widget(UiStrings.selectLabel, 5, 1, this), true);
               break;
            }
            else if (n2 == 3) {
               GameCanvas2.showMessage(new StringBuffer(String.valueOf(UiStrings.chooseLabel)).append(this.selected.name).append("?").toString(), new Widget(UiStrings.selectLabel, 5, 1, this), true);
               break;
            }
            else {
               GameCanvas2.showMessage(new StringBuffer(String.valueOf(UiStrings.wantToBuyLabel)).append("1 ").append(this.selected.name).append("?").toString(), new Widget(UiStrings.buyLabel, 5, 1, this), true);
               break;
            }
         }
         case 4: {
            if (this.selected == null) {
               break;
            }
            if (this.lastKey == 116 || this.lastKey == 118) {
               GameCanvas2.showMessage(new StringBuffer(String.valueOf(UiStrings.chooseLabel)).append(this.selected.label).append(".").toString(), new Widget(UiStrings.exchangeGiftLabel, 5, 1, this), true);
               break;
            }
            final ObjectList list = new ObjectList();
            String s;
            // Per-item price text follows the same rule as sub-code 1: beri when experience is
            // positive, otherwise the slot value in ruby.
            if (this.selected.experience > 0) {
               s = new StringBuffer("(").append(this.selected.experience).append(" ").append(UiStrings.beriLabel).append(" / 1 ").append(UiStrings.itemSuffixLabel).append(")").toString();
            }
            else {
               s = new StringBuffer("(").append(this.selected.slot).append(" ").append(UiStrings.rubyLabel).append(" / 1 ").append(UiStrings.itemSuffixLabel).append(")").toString();
            }
            for (int i = 0; i < this.amounts.length; ++i) {
               final Widget widget = new Widget(new StringBuffer("x").append(this.amounts[i]).toString(), 14, this.amounts[i], this);
               // On touch screens the quantity buttons are indented to level 3.
               if (GameCanvas2.touchEnabled) {
                  widget.indentLevel = 3;
               }
               list.add(widget);
            }
            GameCanvas2.showConfirm(new StringBuffer(String.valueOf(UiStrings.buyQuantityQuestion)).append("\n").append(s).toString(), list, this.selected.name);
            break;
         }
         // Opens the selected card's attribute list in the alternate panel. Nothing opens when
         // loadItems returns null, that is, when no card sits at itemIndex or the menu is
         // inactive.
         case 10: {
            final ObjectList loadItems;
            if ((loadItems = this.loadItems()) != null) {
               GameCanvas2.controlPanelAlt.open(loadItems, 2, UiStrings.menuLabel);
               return;
            }
            break;
         }
         case 11: {
            // useItem (code 11) sends byte 1 and runItem (code 12) sends byte 0.
            PacketSender3.getInstance().sendByteE((byte)1);
            return;
         }
         case 12: {
            PacketSender3.getInstance().sendByteE((byte)0);
            return;
         }
         case 13: {
            if (this.selected == null) {
               break;
            }
            // Sends the selected card's code and type, then blocks with a waiting message until
            // the reply.
            PacketSender3.getInstance().sendShortByteB(this.selected.code, this.selected.type);
            GameCanvas2.showMessage(UiStrings.pleaseWaitMessage);
            return;
         }
         case 5: {
            if (this.selected == null) {
               break;
            }
            // Confirmation from the dialogs of cases 3 and 4: sends group, card code, quantity 1
            // and card type.
            PacketSender3.getInstance().sendBytesShorts(this.lastKey, this.selected.code, (short)1, this.selected.type);
            GameCanvas2.showToast(UiStrings.pleaseWaitMessage, true);
            break;
         }
         case 14: {
            // While cooldown is positive, taps on quantity buttons are ignored. After a send it is
            // set to 5, and n2 carries the chosen amount, for example 20.
            if (this.cooldown <= 0) {
               PacketSender3.getInstance().sendBytesShorts(this.lastKey, this.selected.code, (short)n2, this.selected.type);
               this.cooldown = 5;
               return;
            }
            return;
         }
         case 15: {
            // The request variant depends on the grid panel's current kind, with separate messages
            // for 18 and 15 and a default for any other kind.
            if (ItemGridPanel3.currentKind == 18) {
               PacketSender3.getInstance().sendUpgradeDial((byte)7, (short)0, (byte)0, (byte)0);
               return;
            }
            if (ItemGridPanel3.currentKind == 15) {
               PacketSender3.getInstance().sendByteShortTwoBytes((byte)7, (short)0, (byte)0, (byte)0);
               return;
            }
            PacketSender3.getInstance().sendByteShortByteB((byte)7, (short)0, (byte)0);
            return;
         }
         case 6: {
            if (this.selected == null) {
               break;
            }
            int count;
            // Negative or unparsable input falls back to 1, while 0 passes through. For example,
            // "abc" and "-3" both give 1, and "12" gives 12.
            try {
               if ((count = Integer.parseInt(this.countInput.inputBox.getText())) < 0) {
                  count = 1;
               }
            }
            catch (Exception ex) {
               count = 1;
            }
            // Popups are closed before the waiting message is shown, so the message is not hidden
            // behind the input dialog.
            GameCanvas2.closeAllPopups();
            GameCanvas2.showMessage(UiStrings.pleaseWaitMessage);
            PacketSender3.getInstance().sendBytesShorts(this.lastKey, this.selected.code, (short)count, this.selected.type);
            break;
         }
         case 16: {
            // Builds a four-entry submenu whose widgets all use action 17, with sub-codes 9, 12,
            // 10 and 13 passed on to case 17.
            final ObjectList list2 = new ObjectList();
            list2.add(new Widget(UiStrings.inlayItemLabel, 17, 9, this));
            list2.add(new Widget(UiStrings.mergeInlaidStoneLabel, 17, 12, this));
            list2.add(new Widget(UiStrings.drillItemLabel, 17, 10, this));
            list2.add(new Widget(UiStrings.takeInlaidStoneLabel, 17, 13, this));
            GameCanvas2.controlPanel.open(list2, 2, UiStrings.menuLabel);
            return;
         }
         case 17: {
            // The chosen sub-code is sent as the first byte of the request.
            PacketSender3.getInstance().sendByteShortByteB((byte)n2, (short)0, (byte)0);
            break;
         }
      }
   }

   /**
    * Returns the highlighted card's default attributes for this group, or null when no card is
    * there or the menu is inactive. Along the way it points the preview at the card: group 103
    * sets the primary sprite to its level, group 112 sets the secondary sprite, and groups 105,
    * 113 and 114 apply its part data.
    */
   public final ObjectList loadItems()
   {
      ObjectList attributes = null;
      final Card selected;
      if ((selected = (Card)this.items.get(this.itemIndex)) != null) {
         this.selected = selected;
         // Returns before any preview change, but selected is already updated for onMouseUp.
         if (!this.active) {
            return null;
         }
         attributes = this.selected.createDefaultAttributes(this.lastKey);
         if (this.lastKey == 103) {
            this.setRenderState(7, this.selected.level);
         }
         else if (this.lastKey == 112) {
            this.setRenderState(6, this.selected.level);
         }
         else if (this.lastKey == 105 || this.lastKey == 113 || this.lastKey == 114) {
            applyRender(7, this.selected.markerAlt);
         }
      }
      else if (this.lastKey == 103) {
         this.setRenderState(7, GameScreen.gameState.menuHome);
      }
      else if (this.lastKey == 112) {
         this.setRenderState(6, GameScreen.gameState.sentinelEntity);
      }
      else if (this.lastKey == 105) {
         applyRender(-1, null);
      }
      return attributes;
   }

   /**
    * In group 101, the card whose type and code match restoreTarget gets an extra marker image at
    * the given position.
    */
   public final void drawItemExtras(final GraphicsWrapper graphicsWrapper, final Card card, final int n, final int n2) {
      if (ItemMenu.restoreTarget != null && card.type == ItemMenu.restoreTarget.type && card.code == ItemMenu.restoreTarget.code && this.lastKey == 101) {
         graphicsWrapper.drawImage(PanelRenderer.image18, n, n2, 40);
      }
   }

   public final void drawOverlay(final GraphicsWrapper graphicsWrapper, final int n, final int n2) {
      // Draws one building per effects slot. The slot matching the selected card's gridX shows the
      // card's speed value instead of the stored one, so the layout previews the change before it
      // is applied.
      if (this.lastKey == 102) {
         if (GameScreen.gameState.effects != null) {
            for (int i = 0; i < GameScreen.gameState.effects.length; ++i) {
               if (this.selected != null && i == this.selected.gridX) {
                  Building.drawBuilding(graphicsWrapper, this.selected.speed, this.selected.gridX, n, n2, 0, 0);
               }
               else {
                  Building.drawBuilding(graphicsWrapper, GameScreen.gameState.effects[i], i, n, n2, 0, 0);
               }
            }
            Building.drawBuilding(graphicsWrapper, (short)0, 100, n, n2, 0, 0);
         }
      }
      else if (this.lastKey == 103 || this.lastKey == 105 || this.lastKey == 112 || this.lastKey == 113 || this.lastKey == 114) {
         // The preview character is drawn 4 pixels below the given point, body first, then extras.
         Pet.renderer.draw(graphicsWrapper, n, n2 + 4);
         Pet.renderer.drawExtra(graphicsWrapper, n, n2 + 4, true);
      }
   }

   /**
    * Finds the first card matching both type and code and turns it into an owned entry: both
    * prices zeroed, attributes replaced by the owned line plus any wrapped text, locked, and kind
    * 1. The loop stops at that first match.
    */
   public final void onEvent(final short n, final byte b) {
      for (int i = 0; i < this.items.size(); ++i) {
         final Card obj;
         if ((obj = (Card)this.items.get(i)).type == b && obj.code == n) {
            obj.experience = 0;
            obj.slot = 0;
            obj.attributes.clear();
            obj.addHighlightLine(UiStrings.ownedLabel, (byte)1);
            obj.locked = true;
            if (obj.text != null && obj.text.length() > 0) {
               obj.addWrappedText(obj.text);
            }
            obj.kind = 1;
            break;
         }
      }
   }

   /**
    * Rebuilds the status of every card with both prices zero as equipped (kind 4) or owned (kind
    * 1). Group 103 compares level with menuHome, 112 with sentinelEntity, 102 compares speed with
    * effects at gridX, and 105 and 113 compare code with Player2.bestScore. It ends by re-showing
    * the current selection's attributes.
    */
   public final void onDismiss()
   {
      if (this.lastKey == 103 || this.lastKey == 112) {
         short equippedId = GameScreen.gameState.menuHome;
         if (this.lastKey == 112) {
            equippedId = GameScreen.gameState.sentinelEntity;
         }
         for (int i = 0; i < this.items.size(); ++i) {
            final Card obj;
            if ((obj = (Card)this.items.get(i)).experience == 0 && obj.slot == 0) {
               obj.attributes.clear();
               if (obj.level == equippedId) {
                  obj.addHighlightLine(UiStrings.equippedLabel, (byte)4);
                  obj.kind = 4;
               }
               else {
                  obj.addHighlightLine(UiStrings.ownedLabel, (byte)1);
                  obj.kind = 1;
               }
            }
         }
      }
      else if (this.lastKey == 102 && GameScreen.gameState.effects != null) {
         for (int j = 0; j < this.items.size(); ++j) {
            final Card obj2;
            if ((obj2 = (Card)this.items.get(j)).experience == 0 && obj2.slot == 0) {
               for (int k = 0; k < GameScreen.gameState.effects.length; ++k) {
                  // Cards whose gridX is outside the effects array are left unchanged.
                  if (obj2.gridX == k) {
                     obj2.attributes.clear();
                     if (obj2.speed == GameScreen.gameState.effects[k]) {
                        obj2.kind = 4;
                        obj2.addHighlightLine(UiStrings.equippedLabel, (byte)4);
                     }
                     else {
                        obj2.kind = 1;
                        obj2.addHighlightLine(UiStrings.ownedLabel, (byte)1);
                     }
                  }
               }
            }
         }
      }
      else if (this.lastKey == 105 || this.lastKey == 113) {
         for (int l = 0; l < this.items.size(); ++l) {
            final Card obj3;
            if ((obj3 = (Card)this.items.get(l)).experience == 0 && obj3.slot == 0) {
               obj3.attributes.clear();
               if (obj3.code == Player2.bestScore) {
                  obj3.addHighlightLine(UiStrings.equippedLabel, (byte)4);
                  obj3.kind = 4;
                  obj3.locked = true;
                  if (obj3.text.length() > 0) {
                     obj3.addWrappedText(obj3.text);
                  }
               }
               else {
                  obj3.addHighlightLine(UiStrings.ownedLabel, (byte)1);
                  obj3.kind = 1;
                  obj3.locked = true;
                  if (obj3.text.length() > 0) {
                     obj3.addWrappedText(obj3.text);
                  }
               }
            }
         }
      }
      // Also refreshes selected and the preview through loadItems' side effects.
      this.showAttributes(this.loadItems());
   }

   /**
    * Mode -1 copies the whole look from the game state and is skipped when there is no game state.
    * Mode 7 sets the primary sprite, records it in spriteId and restarts the animation. Mode 6
    * sets only the secondary sprite. Other modes do nothing.
    */
   private void setRenderState(final int n, final int n2)
   {
      if (n == -1) {
         if (GameScreen.gameState != null) {
            Pet.renderer.setSecondarySprite(GameScreen.gameState.sentinelEntity);
            Pet.renderer.setPrimarySprite(GameScreen.gameState.menuHome);
            Pet.renderer.bodyColor = GameScreen.gameState.currentSlot;
            Pet.renderer.skinColor = GameScreen.gameState.defaultSlot;
            Pet.renderer.hairColor = GameScreen.gameState.hud;
            Pet.renderer.outfitId = GameScreen.gameState.tutorialTicks;
            Pet.renderer.frameStep = 0;
            Pet.renderer.subFrame = 0;
            Pet.renderer.refresh();
         }
      }
      else if (n == 7) {
         Pet.renderer.setPrimarySprite((short)n2);
         this.spriteId = (short)n2;
         Pet.renderer.frameStep = 0;
         Pet.renderer.subFrame = 0;
      }
      else if (n == 6) {
         Pet.renderer.setSecondarySprite((short)n2);
      }
   }

   private static void applyRender(final int n, final short[] pendingData)
   {
      // Stored even when null, so the reset in the constructor and in loadItems clears any earlier
      // part data.
      PositionSender.pendingData = pendingData;
      if (GameScreen.gameState != null) {
         Pet.renderer.setSecondarySprite(GameScreen.gameState.sentinelEntity);
         Pet.renderer.setPrimarySprite(GameScreen.gameState.menuHome);
         Pet.renderer.bodyColor = GameScreen.gameState.currentSlot;
         Pet.renderer.skinColor = GameScreen.gameState.defaultSlot;
         Pet.renderer.hairColor = GameScreen.gameState.hud;
         Pet.renderer.faceId = GameScreen.gameState.menuExit;
         Pet.renderer.frameStep = 0;
         Pet.renderer.subFrame = 0;
         Pet.renderer.outfitId = GameScreen.gameState.tutorialTicks;
         Pet.renderer.refresh();
      }
      // Any mode except -1 lays the given parts over the freshly reset look, then sets the outfit
      // again and refreshes, so the parts are rebuilt with the current outfit.
      if (n != -1) {
         Pet.renderer.setParts(pendingData);
         Pet.renderer.outfitId = GameScreen.gameState.tutorialTicks;
         Pet.renderer.refresh();
      }
   }

   /**
    * Group 6 gets the upgrade widget (action 15) and group 111 the menu widget (action 16); every
    * other group has no main button.
    */
   public final Widget createMainButton() {
      if (this.lastKey == 6) {
         return Pet.sellItem;
      }
      if (this.lastKey == 111) {
         return Pet.buyItem;
      }
      return null;
   }

   public final void updateExtra()
   {
      if ((this.lastKey == 103 || this.lastKey == 105 || this.lastKey == 112 || this.lastKey == 113 || this.lastKey == 114) && Pet.renderer != null) {
         // toggle the blink state every 100 frames
         if (GameCanvas2.frameCounter % 100 == 0) {
            if (Pet.renderer.blinkState == 1) {
               Pet.renderer.blinkState = 0;
            }
            else {
               Pet.renderer.blinkState = 1;
            }
         }
         // sprite 772 cycles through three variants every 60 frames
         if (this.lastKey == 103 && this.spriteId == 772 && GameCanvas2.frameCounter % 60 == 0) {
            // spriteId stays at 772 because only the renderer is changed here. Each tick shows 772
            // plus cycleStep modulo 3, so cycleStep 4 gives sprite 773.
            Pet.renderer.setPrimarySprite((short)(this.spriteId + this.cycleStep % 3));
            Pet.renderer.frameStep = 0;
            ++this.cycleStep;
            return;
         }
      }
   }

   /**
    * Releases every static, including the preview renderer. updateExtra then skips its animation
    * because of its null check, and initRenderer or cinitclone create the renderer again.
    */
   public static void clears()
   {
      Pet.purchaseItem = null;
      Pet.dropItem = null;
      Pet.walkItem = null;
      Pet.runItem = null;
      Pet.useItem = null;
      Pet.talkItem = null;
      Pet.actionItem = null;
      Pet.tradeItem = null;
      Pet.sellItem = null;
      Pet.buyItem = null;
      Pet.renderer = null;
   }
}
