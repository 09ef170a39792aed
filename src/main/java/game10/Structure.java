/*
 * Material-like items built by two constructors: the first takes its description from the
 * enhanceOptions entry for its category, and the second sets kind 7, sort order 1 and a durability
 * value. Both build the display name from the base name and enhanceLevel. The other methods return
 * button lists for menus, chosen by category, menu type and code. drawIcon adds drawAt on top of
 * the inherited icon.
 */
package game10;

public final class Structure extends Item {

    /**
     * Parameter names do not match their fields: cost_ becomes code, dismantleCost_ category,
     * sellPrice_ spriteId and healAmount_ cost.
     */
    public Structure(byte cost_, String type_, byte dismantleCost_, byte sellPrice_, int healAmount_, short extraType_, byte extraStat_) {
        this.code = (short) cost_;
        this.baseName = type_;
        this.category = dismantleCost_;
        this.spriteId = sellPrice_;
        this.cost = healAmount_;
        this.extra = extraType_;
        this.extraType = extraStat_;
        if (this.enhanceLevel > 0) {
            this.displayName = new StringBuffer(String.valueOf(type_)).append(" +").append(this.enhanceLevel).toString();
        } else {
            this.displayName = type_;
        }
        // A category outside enhanceOptions, including a negative one, falls back to
        // materialLabel.
        if (this.category >= 0 && this.category < GameTexts.enhanceOptions.length) {
            this.cachedText = GameTexts.enhanceOptions[this.category];
        } else {
            this.cachedText = GameTexts.materialLabel;
        }
    }

    public final SpriteRef getIcon() {
        return SpriteLoader.load(this.spriteId, SpriteLoader.mediumCache, (short) 6500);
    }

    public final boolean canStack() {
        // Only categories 2 and 4 stack; getExtraRows also accepts 3 and 7.
        if (this.category == 2 || this.category == 4) {
            return true;
        }
        return false;
    }

    /**
     * In this form cost_ holds the category and dismantleCost_ the sprite id, and this constructor
     * does not assign cachedText.
     */
    public Structure(byte id_, String type_, byte cost_, byte dismantleCost_, short stackCap_, int components_, short enhancementBonus_, byte incrementSize_) {
        kind = 7;
        this.code = (short) id_;
        this.baseName = type_;
        this.category = cost_;
        this.spriteId = dismantleCost_;
        this.durability = stackCap_;
        this.cost = components_;
        this.extra = enhancementBonus_;
        this.extraType = incrementSize_;
        this.sortOrder = (byte) 1;
        if (this.enhanceLevel > 0) {
            this.displayName = new StringBuffer(String.valueOf(type_)).append(" +").append(this.enhanceLevel).toString();
        } else {
            this.displayName = type_;
        }
    }

    public final ObjectList buildExtras(byte type_) {
        ObjectList _buttons = new ObjectList();
        // Types 0, 1 and 2 map to top-menu buttons, with type 2 giving two; type 5 offers examine
        // for codes 4 and 10 or any code listed in spriteTableB; other types return an empty list.
        if (type_ == 0) {
            _buttons.add(GameCanvas.topMenu.defaultButton);
        } else if (type_ == 1) {
            _buttons.add(GameCanvas.topMenu.emoteButton);
        } else if (type_ == 2) {
            _buttons.add(GameCanvas.topMenu.tradeNoticeButton);
            _buttons.add(GameCanvas.topMenu.logoutButton);
        } else if (type_ == 5) {
            if (this.code == 4 || this.code == 10) {
                _buttons.add(GameCanvas.subMenuB.examineOption);
            } else {
                boolean _isEquippable = false;
                // With a null spriteTableB, only codes 4 and 10 get the examine option.
                if (Item.spriteTableB != null) {
                    int i = 0;
                    while (true) {
                        if (i >= Item.spriteTableB.length) {
                            break;
                        } else if (this.code == Item.spriteTableB[i]) {
                            _isEquippable = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                }
                if (_isEquippable) {
                    _buttons.add(GameCanvas.subMenuB.examineOption);
                }
            }
        }
        return _buttons;
    }

    public final ObjectList getExtraRows() {
        // Returns null rather than an empty list for categories other than 2, 3, 4 and 7, so
        // callers have to tell the two apart; the list is empty when no ActionMenu instance
        // exists.
        if (!(canStack() || this.category == 3 || this.category == 7)) {
            return null;
        }
        ObjectList _segments = new ObjectList();
        if (ActionMenu.instance != null) {
            _segments.add(ActionMenu.instance.menuOption);
        }
        return _segments;
    }

    public final ObjectList getSubItems() {
        ObjectList _subMenu = new ObjectList();
        _subMenu.add(InventoryPanel.examineButton);
        _subMenu.add(InventoryPanel.extraButton);
        return _subMenu;
    }

    public final ObjectList buildHints(byte level_) {
        ObjectList subMenu_ = new ObjectList();
        subMenu_.add(Shop.buyButton);
        return subMenu_;
    }

    public final void drawIcon(ScreenGraphics g, int x, int y, int z) {
        // The inherited icon is drawn first, then drawAt on top at the same point.
        super.drawIcon(g, x, y, z);
        drawAt(g, x, y);
    }
}
