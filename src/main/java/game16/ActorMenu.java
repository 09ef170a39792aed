/*
 * Drives an item menu whose behaviour is chosen by a numeric mode, and keeps a preview character
 * that shows how a selected outfit, hat or worn set would look. The constructor builds action
 * widgets, each tagged with an action code and sometimes an argument, and handleAction maps those
 * codes to PacketSender requests, confirmation dialogs or quantity choices. selectItem records the
 * highlighted item, returns its actions and updates the preview. refreshState relabels owned items
 * as equipped or owned, then reselects. drawOverlay and updateAnimation render and animate the
 * preview, and clears releases the static widgets and preview shared by every instance.
 */
package game16;

public final class ActorMenu extends ItemMenu2 {

    /**
     * These button fields are static, so each new ActorMenu replaces the widgets left by the
     * previous one, and any holder of an old reference still points at the old menu.
     */
    public static Widget buyAmountButton;
    public static Widget buyButton;
    public static Widget transportButton;
    public static Widget exchangeButton;
    public static Widget useButton;
    public static Widget unequipButton;
    public static Widget selectButton;
    public static Widget selectSecondButton;
    /**
     * Handed out by getUpgradeWidget only in mode 6; its action code 15 sends request 7.
     */
    private static Widget upgradeButton;
    private static Widget menuWidget;
    /**
     * A single preview character shared by all instances; setPreview, setPreviewWearing and
     * drawOverlay use it without a null check, so initPreview must run again after clears.
     */
    private static Character2 previewActor;
    /**
     * When false, selectItem still records the highlighted item in selected but returns no actions
     * and leaves the preview unchanged.
     */
    public boolean canSelect = true;
    /**
     * Amounts offered by action 4; each becomes an action 14 widget whose argument is the amount,
     * so choosing x20 sends a buy of 20.
     */
    private int[] quantities = new int[]{1,5,20};
    /**
     * Last outfit id set through setPreview(7, ...); updateAnimation checks it, and -1 means no
     * outfit has been previewed yet.
     */
    private short currentIcon=-1;
    /**
     * Counts outfit animation steps; taken modulo 3, it gives offsets 0, 1 and 2 in turn.
     */
    private short iconStep=0;

    static {
        Static.regClass(82);
        cinitclone();
    }

    /**
     * Builds a fresh preview character, which the preview methods need again after clears has
     * nulled it.
     */
    public static void initPreview() {
        previewActor = new Character2();
    }

    public static void cinitclone() {
        ClassInit.run(35);
        initPreview();
    }

    public ActorMenu(String title, ItemList items, byte mode, int category) {
        // items.size() is passed before the category, so the size is read once, when the menu is
        // built.
        super(title, items, items.size(), category);
        this.menuMode = mode;
        layoutType = 1;
        // Mode 6 switches to layout 8; every other mode keeps layout 1.
        if(mode ==6){
            layoutType=8;
        }
        // Modes 103 and 112 start the preview from the player's current look; 105, 113 and 114
        // start from that look with the worn set cleared to null.
        if(this.menuMode ==103){
            setPreview(-1,0);
        }else if(this.menuMode ==112 ){
            setPreview(-1,0);
        }else if(this.menuMode ==105 || this.menuMode ==113 || this.menuMode ==114 ){
            setPreviewWearing(-1,null);
        }

        // Action codes map to handleAction cases: 11 and 12 send a transfer with flag 1 or 0, and
        // 13 sends a use request, so the unequip button sends the same request as use.
        transportButton= new Widget(UiText.TransportTitle,11,this);
        exchangeButton= new Widget(UiText.ExchangeButton,12,this);
        useButton= new Widget(UiText.UseButton,13,this);
        unequipButton= new Widget(UiText.UnequipButton,13,this);
        primaryButton= new Widget(UiText.SelectButton,10,this);
        new StringBuffer(String.valueOf(this.menuMode)).append(" pppppppppp");
        // Three-argument widgets carry their argument into case 3: 1 confirms with a price, 0 asks
        // to buy one, and 2 asks to choose with an optional ruby price.
        selectButton= new Widget(UiText.SelectButton,3,1,this);
        buyButton= new Widget(UiText.BuyButton,4,this);
        buyAmountButton= new Widget(UiText.BuyButton,3,0,this);
        selectSecondButton= new Widget(UiText.SelectButton,3,2,this);
        upgradeButton= new Widget(UiText.UpgradeButton,15,this);
        menuWidget= new Widget(UiText.MenuButton,16,this);
        // For modes 113 and 114 the select button takes argument 3, which asks a plain choose
        // question with no price.
        if(this.menuMode ==113 || this.menuMode ==114){
            selectButton=new Widget(UiText.SelectButton,3,3,this);
        }
        open();
    }

    /**
     * Dispatches on the widget's action code; arg carries a quantity, a sub-choice or a request
     * byte, depending on the case.
     */
    public final void handleAction(int action, int arg) {
        ItemList actionMenu;
        switch (action) {
            case 10: // SELECT ITEM
                // Case 10 shows the selected item's action list in the tooltip only when
                // selectItem returned one.
                if ((actionMenu = selectItem()) == null) {
                    break;
                } else {
                    GameCanvas2.tooltip.show(actionMenu, 2, UiText.MenuButton);
                    break;
                }
            case 11:
                PacketSender.getInstance().sendTransfer((byte) 1);
                break;
            case 12:
                PacketSender.getInstance().sendTransfer((byte) 0);
                break;
            case 13:
                if (selected == null) {
                    return;
                }
                PacketSender.getInstance().sendUseItem(selected.key, selected.category);
                GameCanvas2.showNotice(UiText.PleaseWaitMsg);
                break;
            case 14:
                // Repeated presses are ignored while actionCooldown is positive; each sent buy
                // sets it to 5. The short cast passes the chosen quantity, such as 5.
                if (actionCooldown > 0) {
                    return;
                }
                PacketSender.getInstance().sendBuy(menuMode, selected.key, (short) arg, selected.category);
                actionCooldown = 5;
                break;
            case 15:
                // The same request, code 7, goes through the sender that matches the scene kind:
                // 18 and 15 have their own senders, and every other kind uses the plain menu
                // request.
                if (GameScene2.currentKind == 18) {
                    PacketSender.getInstance().sendMenuRequestExtended((byte) 7, (short) 0, (byte) 0, (byte) 0);
                } else if (GameScene2.currentKind == 15) {
                    PacketSender.getInstance().sendSceneMenuRequest((byte) 7, (short) 0, (byte) 0, (byte) 0);
                } else {
                    PacketSender.getInstance().sendMenuRequest((byte) 7, (short) 0, (byte) 0);
                }
                return;
            case 16:
                // Builds a four-entry popup whose widgets all use action 17, with arguments 9, 12,
                // 10 and 13, which case 17 sends as the request byte.
                ItemList gemMenu = new ItemList();
                gemMenu.add(new Widget(UiText.SocketItemTitle, 17, 9, this));
                gemMenu.add(new Widget(UiText.CombineGemButton, 17, 12, this));
                gemMenu.add(new Widget(UiText.PunchItemTitle, 17, 10, this));
                gemMenu.add(new Widget(UiText.TakeGemButton, 17, 13, this));
                GameCanvas2.popup.show(gemMenu, 2, UiText.MenuButton);
                break;
            case 17: // GEM ACTIONS
                PacketSender.getInstance().sendMenuRequest((byte) arg, (short) 0, (byte) 0);
                return;
            case 3:
                if (selected == null) {
                    return;
                }
                // Modes 116 and 118 skip all price text and confirm an exchange using the item's
                // title rather than its name.
                if(menuMode ==116 || menuMode ==118){
                    GameCanvas2.showConfirm(UiText.WantChoosePrefix+selected.title+".",new Widget(UiText.ExchangeGiftButton,5,1,this),true);
                }else if (arg == 1) {
                        // The price uses bonus in Beri, and falls back to range in Ruby when bonus
                        // is 0. For example, bonus 0 and range 50 give the Ruby text with 50, and
                        // when both are zero or below, no price is shown.
                        String priceText = UiText.PriceLabel+" "+selected.bonus+" "+UiText.BeriCurrency+".";
                        if(selected.bonus ==0){
                            priceText = UiText.PriceLabel+" "+selected.range+" "+UiText.RubyCurrency+".";
                        }
                        if(selected.bonus <=0 && selected.range <=0){
                            priceText="";
                        }
                        GameCanvas2.showConfirm(UiText.BuyPrefix + selected.name+"?\n"+priceText, new Widget(UiText.BuyButton, 5, 1, this),true);
                    }else if (arg == 2) {
                        String ticketMsg=UiText.WantChoosePrefix + selected.name + UiText.BannerChoiceMsg;
                        // The ruby price is appended only when range is nonzero; either way,
                        // confirming fires action 5.
                        if(selected.range ==0) {
                            GameCanvas2.showConfirm(ticketMsg,new Widget(UiText.SelectButton, 5, 1, this),true);
                        }else{
                            ticketMsg+=" "+UiText.PriceLabel+" "+selected.range+" "+UiText.RubyCurrency+".";
                            GameCanvas2.showConfirm(ticketMsg, new Widget(UiText.SelectButton, 5, 1, this),true);
                        }
                    }else if (arg == 3) {
                        GameCanvas2.showConfirm(UiText.WantChoosePrefix + selected.name+"?", new Widget(UiText.SelectButton, 5, 1, this),true);
                    }else {
                        GameCanvas2.showConfirm(UiText.BuyPrefix + "1 " + selected.name + "?", new Widget(UiText.BuyButton, 5, 1, this),true);
                    }

                break;
            case 4:
                if (selected == null) {
                    return;
                }
                if(menuMode ==116 || menuMode ==118){
                   GameCanvas2.showConfirm(UiText.WantChoosePrefix+selected.title+".",new Widget(UiText.ExchangeGiftButton,5,1,this),true);
                }else{
                ItemList vv = new ItemList();
                    String priceText;
                    // Shows a per-unit price, in Beri when bonus is positive and otherwise range
                    // in Ruby.
                    if(selected.bonus >0){
                        priceText = "("+selected.bonus+" "+UiText.BeriCurrency+" / 1 "+UiText.DishWord+")";
                    }else{
                        priceText = "("+selected.range+" "+UiText.RubyCurrency+" / 1 "+UiText.DishWord+")";
                    }
                for (int l = 0; l < quantities.length; l++) {
                    Widget w = new Widget("x" + quantities[l], 14, quantities[l], this);
                    if(GameCanvas2.hasPointerEvents) w.shrinkLevel=3;
                    vv.add(w);
                }
                GameCanvas2.showChoices(UiText.BuyAmountPrompt + "\n" + priceText, vv,selected.name);
                }
                break;
            case 5:
                if (selected == null) {
                    return;
                }
                // Reached from the confirmation dialogs, so it always buys exactly one unit.
                PacketSender.getInstance().sendBuy(menuMode, selected.key, (short) 1, selected.category);
                GameCanvas2.showMessage(UiText.PleaseWaitMsg,true);
                break;
            case 6:
                if (selected == null) {
                    return;
                }
                int s;
                try {
                    // The typed amount falls back to 1 when it is negative or cannot be parsed,
                    // while 0 is sent as typed; values above 32767 wrap when cast to short, so
                    // 40000 becomes -25536.
                    s = Integer.parseInt(inputDialog.inputField.getText());
                    if(s<0)
                        s=1;
                } catch (Exception e) {
                    s = 1;
                }
                GameCanvas2.closeAllDialogs();
                GameCanvas2.showNotice(UiText.PleaseWaitMsg);
                PacketSender.getInstance().sendBuy(menuMode, selected.key, (short) s, selected.category);
                return;
            default:
                break;
        }
    }

    public final ItemList selectItem() {
            Item theItem;
            ItemList actions = null;
        // A null entry at itemIndex is treated as an empty slot, which restores the preview
        // instead of updating it.
        if ((theItem = (Item) items.get(itemIndex)) != null) {
                selected = theItem;
                if(!canSelect) return null;
                actions = selected.getActions(menuMode);
                // The preview follows the mode: 103 sets an outfit, 112 sets a hat, and 105, 113
                // and 114 apply the item's extraIcons as the worn set.
                if(menuMode ==103){
                    setPreview(7,selected.imageId);
                }else if(menuMode ==112){
                    setPreview(6,selected.imageId);
                }else if(menuMode ==105 || menuMode ==113 || menuMode ==114){
                    setPreviewWearing(7,selected.extraIcons);
                }
            }else{ // empty
                // On an empty slot the preview returns to the equipped outfit or hat; for 105 it
                // resets the worn set, and for 113 and 114 it stays as it was.
                if(menuMode ==103){
                    setPreview(7,GameWorld.playerState.outfitId);
                }else if(menuMode ==112){
                    setPreview(6,GameWorld.playerState.hatId);
                }else if(menuMode ==105){
                    setPreviewWearing(-1,null);
             }
            }
        return actions;
    }

    public final void drawItemExtras(Graphics g, Item item, int off_x, int off_y) {
        // Only in mode 101, the item whose category and key both match pendingSelect gets the
        // selection marker drawn at its offset.
        if (pendingSelect != null && item.category == pendingSelect.category
                && item.key == pendingSelect.key && menuMode ==101) {
            g.drawImage(Draw.selectionMarker, off_x, off_y, 40);
        }
    }

    public final void drawOverlay(Graphics g, int x, int y) {
        // Mode 102 draws one frame per slot in the player's frameIds, replacing the selected
        // item's tier slot with its defense value. For example, with three slots and tier 1, slots
        // 0 and 2 come from the player and slot 1 comes from the item.
        if(menuMode ==102){
            if(GameWorld.playerState.frameIds==null) return;
            for (int slot = 0; slot < GameWorld.playerState.frameIds.length; slot++) {
                    if(selected!=null && slot == selected.tier){ // show preview
                        Plant.drawFrame(g,selected.defense,selected.tier,x,y,0,0);
                    }else {
                        Plant.drawFrame(g, GameWorld.playerState.frameIds[slot], slot, x, y, 0, 0);
                    }
                }
                Plant.drawFrame(g, (short)0, 100, x, y, 0, 0);
        }else if(menuMode ==103 || menuMode ==105 || menuMode ==112 || menuMode ==113 || menuMode ==114){
            // The preview modes draw the character 4 pixels lower, first its body and then its
            // extra layer.
            previewActor.draw(g,x,y+4);
            previewActor.drawLayer(g,x,y+4,true);
        }
    }

    public final void activateItem(short categoryType, byte category) {
        // Only the first item matching both category and key is changed. Its prices drop to 0,
        // which makes later price text empty and lets refreshState treat it as owned; if nothing
        // matches, the list is left unchanged.
        for (int i2 = 0; i2 < items.size(); i2++) {
            Item item2;
            if ((item2 = (Item) items.get(i2)).category == category && item2.key == categoryType) {
                item2.bonus = 0;
                item2.range = 0;
                item2.attributes.clear();
                item2.insertLine(UiText.OwnedLabel,(byte)1);
                item2.compact=true;
                if(item2.description !=null && item2.description.length() >0 ){
                    item2.addWrappedText(item2.description);
                }
                item2.subType = 1;
                return;
            }
        }

    }

    public final void refreshState() {

        // Only items with both bonus and range at 0, meaning owned and unpriced ones, are
        // relabeled. Their attributes are cleared first so labels never pile up, and subType 4
        // marks equipped while 1 marks owned.
        if(menuMode ==103 || menuMode ==112) {
            short currentEquipped = GameWorld.playerState.outfitId;
            // Hats are compared by imageId against hatId, and outfits against outfitId.
            if (menuMode == 112) currentEquipped = GameWorld.playerState.hatId;
            for (int k = 0; k < items.size(); k++) {
                Item hatItem;
                if ((hatItem = (Item) items.get(k)).bonus == 0 && hatItem.range == 0) {
                    hatItem.attributes.clear();
                    if(hatItem.imageId==currentEquipped){
                        hatItem.insertLine(UiText.EquippedLabel,(byte)4);
                        hatItem.subType = 4; //equipped
                    }else {
                        hatItem.insertLine(UiText.OwnedLabel,(byte)1);
                        hatItem.subType = 1; //enabled
                    }
                }

            }
        }else if(menuMode ==102 && GameWorld.playerState.frameIds!=null) {
            for (int k = 0; k < items.size(); k++) {
                Item hatItem;
                if ((hatItem = (Item) items.get(k)).bonus == 0 && hatItem.range == 0) {
                    // Only the slot equal to the item's tier is compared, so items whose tier lies
                    // outside frameIds keep their old labels.
                    for (int slot = 0; slot < GameWorld.playerState.frameIds.length; slot++) {
                        if (hatItem.tier == slot) {
                            hatItem.attributes.clear();
                            if(hatItem.defense == GameWorld.playerState.frameIds[slot]) {
                                hatItem.subType = 4; //equipped
                                hatItem.insertLine(UiText.EquippedLabel, (byte) 4);
                            }else{
                                hatItem.subType = 1; //enabled
                                hatItem.insertLine(UiText.OwnedLabel, (byte) 1);
                            }
                        }
                    }
                }
            }
        }else if(menuMode==105 || menuMode ==113) {
            for (int k = 0; k < items.size(); k++) {
                Item hatItem;
                if ((hatItem = (Item) items.get(k)).bonus == 0 && hatItem.range == 0) {
                    hatItem.attributes.clear();
                    // Modes 105 and 113 match on key against Player2.lootId, and both branches
                    // append the wrapped description after the label; mode 114 is not relabeled
                    // here.
                    if(hatItem.key==Player2.lootId){
                        hatItem.insertLine(UiText.EquippedLabel,(byte)4);
                        hatItem.subType = 4; //equipped
                        hatItem.compact=true;
                        if(hatItem.description.length() >0 ){
                            hatItem.addWrappedText(hatItem.description);
                        }
                    }else {
                        hatItem.insertLine(UiText.OwnedLabel,(byte)1);
                        hatItem.subType = 1; //enabled
                        hatItem.compact=true;
                        if(hatItem.description.length() >0 ){
                            hatItem.addWrappedText(hatItem.description);
                        }
                    }
                }

            }
        }
        // Reselecting rebuilds the action list and the preview so they reflect the new labels.
        showActions(selectItem());
    }

    private void setPreview(int extraIcons, int hatIcon) {
        // Mode -1 copies the player's full appearance and rebuilds the preview, and does nothing
        // when playerState is null; 7 swaps only the outfit and records it, 6 swaps only the hat,
        // and any other value has no effect.
        if(extraIcons == -1){
            if(GameWorld.playerState!=null) {
                previewActor.setHat(GameWorld.playerState.hatId);
                previewActor.setOutfit(GameWorld.playerState.outfitId);
                previewActor.hairStyle = GameWorld.playerState.hairStyle;
                previewActor.faceStyle = GameWorld.playerState.faceStyle;
                previewActor.bodyColor = GameWorld.playerState.bodyColor;
                previewActor.gender = GameWorld.playerState.gender;
                previewActor.animFrame=0;
                previewActor.animTick=0;
                previewActor.rebuild();
            }
        }else if(extraIcons == 7){
            previewActor.setOutfit((short)hatIcon);
            currentIcon =(short)hatIcon;
            previewActor.animFrame=0;
            previewActor.animTick=0;
        }else if(extraIcons == 6){
            previewActor.setHat((short)hatIcon);
        }
    }

    private static void setPreviewWearing(int i, short[] wearingIcons) {
        // Stores the worn set in HudManager.packetData even when it is null, then resets the
        // preview to the player's look.
        HudManager.packetData=wearingIcons;
        if(GameWorld.playerState!=null) {
            previewActor.setHat(GameWorld.playerState.hatId);
            previewActor.setOutfit(GameWorld.playerState.outfitId);
            previewActor.hairStyle = GameWorld.playerState.hairStyle;
            previewActor.faceStyle = GameWorld.playerState.faceStyle;
            previewActor.bodyColor = GameWorld.playerState.bodyColor;
            previewActor.accessory = GameWorld.playerState.accessory;
            previewActor.animFrame = 0;
            previewActor.animTick = 0;
            previewActor.gender = GameWorld.playerState.gender;
            previewActor.rebuild();
        }
        // The worn set is applied on top of that reset only when i is not -1.
        if(i !=-1) {
            previewActor.setWearing(wearingIcons);
            previewActor.gender = GameWorld.playerState.gender;
            previewActor.rebuild();
        }
    }

    public final Widget getUpgradeWidget() {
        // Mode 6 returns the upgrade widget and mode 111 the menu widget; every other mode returns
        // null.
        if (menuMode == 6) { // 15
            return upgradeButton;
        } else if (menuMode == 111) { // 16
            return menuWidget;
        }
        return null;
    }


    public final void updateAnimation(){
        if(menuMode ==103 || menuMode ==105 || menuMode ==112 || menuMode ==113 || menuMode ==114) {

        if(previewActor!=null) {
            // Every 100 frames the facing toggles, and any facing other than 1 becomes 1.
            if (GameCanvas2.frameCounter % 100 == 0) {
                if (previewActor.facing == 1) {
                    previewActor.facing = 0;
                } else {
                    previewActor.facing = 1;
                }
            }
            // Only an outfit previewed as 772 cycles, showing 772, 773 and 774. currentIcon stays
            // 772 because setOutfit here does not update it, and frame counts that are multiples
            // of both 60 and 100, such as 300, do both steps.
            if (menuMode == 103 && currentIcon == 772 && GameCanvas2.frameCounter % 60 == 0) {
                // cycle through three consecutive outfit frames
                previewActor.setOutfit((short) (currentIcon + (iconStep % 3)));
               previewActor.animFrame = 0;
               iconStep++;
            }
        }
        }
    }

    /**
     * Drops every shared widget and the preview. updateAnimation tolerates the null preview, but
     * drawing or setting a preview needs initPreview first.
     */
    public static void clears(){
        buyAmountButton=null;
        buyButton=null;
        transportButton=null;
        exchangeButton=null;
        useButton=null;
        unequipButton=null;
        selectButton=null;
        selectSecondButton=null;
        upgradeButton=null;
        menuWidget=null;
        previewActor=null;
    }
}
