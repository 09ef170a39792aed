/*
 * Describes one kind of item and keeps every definition of that kind. Definitions come from
 * network data streams through loadDefs and loadOne, or start as empty placeholders from
 * getOrCreate, which stores an entry in ItemTemplate.lookupA and sends a request for the details.
 * refreshItems later copies loaded definitions onto the instances waiting in items, and parks in
 * pending any instance whose text is not ready yet. updateName fills in that text when it arrives
 * for a stringId. The instance methods build the command lists for each menu, draw the icon with
 * count overlays, and send the use request in reset after the cooldown and full HP/MP checks.
 * initStatics must run before the static lists are used, and clears sets them back to null.
 */
package game15;

import java.io.DataInputStream;

/**
 * 物品定义类，ItemTemplate的实现类
 * 负责管理游戏中单个物品的完整信息和行为
 * 包括物品的属性、数量、使用效果、UI显示等
 */
public final class ItemDef extends ItemTemplate {

    // 静态容器和缓存
    public static ObjectList items;                 // 所有物品定义的列表
    /**
     * Holds instances already configured by refreshItems whose loadDescription call returned
     * false; updateName takes them out once text for their stringId arrives.
     */
    public static ObjectList pending;               // 等待处理的物品列表
    /**
     * Set from the last short before the description in each stream record, and copied across by
     * refreshItems through configure.
     */
    public short extra4 = 0;                        // 额外属性值1
    /**
     * Only create sets this to true; placeholders from getOrCreate stay false, and refreshItems
     * skips any item whose definition is still unloaded.
     */
    public boolean loaded = false;                  // 物品定义是否已加载
    public static KeyedTable cache;                 // 缓存表

    static {
        // Runs once, when the class is first initialised; cinitclone then builds the static
        // containers.
        Static.regClass(30);
        cinitclone();
    }

    /**
     * Creates new empty containers each time it is called, so whatever the lists and table held
     * before is dropped.
     */
    public static void initStatics() {
        items = new ObjectList((byte)0);          // 初始化物品列表
        pending = new ObjectList((byte)0);        // 初始化待处理列表
        cache = new KeyedTable(); // 初始化缓存哈希表
    }
    public static void cinitclone() {
        IntList.add(28);
        initStatics();
    }

    /**
     * 构造函数1：通过物品ID创建新的物品定义
     *
     * @param typeId 物品类型ID
     * @param itemId 物品唯一ID
     * @param baseName 物品名称
     * @param text 物品描述文本
     * @param minLevel 最低使用等级
     */
    public ItemDef(short typeId, short itemId, String baseName, String text, short minLevel) {
        // Both baseName and displayName start as the same string. Type 4 with highlighted set
        // means drawItem and draw show the icon sprite instead of the count overlay.
        this.typeId = typeId;
        this.itemId = itemId;
        this.baseName = baseName;
        this.displayName = baseName;
        this.text = text;
        this.minLevel = minLevel;
        this.type = 4;
        this.compact = true;
        this.addText(text);
        this.highlighted = true;
        
        // 根据等级设置默认描述
        if (minLevel == 0) {
            // A minLevel of 0 gives the select label and any other value gives the buy label;
            // getTypeOptions with flag 0 shows this description as the button text.
            this.description = GameStrings.selectLabel;
        } else {
            this.description = GameStrings.buyLabel;
        }
    }

    /**
     * 构造函数2：通过物品ID创建临时物品实例
     *
     * @param typeId 物品类型ID
     */
    private ItemDef(short typeId) {
        // Placeholder built by getOrCreate. Only typeId is set, and loaded stays false.
        this.typeId = typeId;
    }

    /**
     * 构造函数3：创建紧凑显示的物品
     *
     * @param type 物品类型
     * @param typeId 物品类型ID
     * @param currentCount 当前数量
     * @param compact 是否紧凑显示
     */
    public ItemDef(byte type, short typeId, short currentCount, boolean compact) {
        // Sets only the display-related fields; names, ids and description stay unset here.
        this.type = type;
        this.typeId = typeId;
        this.currentCount = currentCount;
        this.compact = compact;
    }

    /**
     * 构造函数4：完整参数构造函数
     *
     * @param type 物品类型
     * @param typeId 物品类型ID
     * @param itemId 物品唯一ID
     * @param name 物品名称
     * @param flag 额外参数
     */
    public ItemDef(byte type, short typeId, short itemId, String name, byte flag) {
        super(type, typeId, itemId, name, flag);
        // ItemDef entries sort with key 0, while TimedItem uses 3.
        this.sortKey = 0;
    }

    /**
     * 设置物品的详细属性
     *
     * @param extra 额外值（量1）
     * @param minLevel 最低使用等级
     * @param slotIndex 槽位索引
     * @param extra4 额外值（量2）
     * @param rarity 稀有度
     * @param owner 所有者类型（决定物品效果）
     * @param description 描述文本
     */
    public final void configure(int extra, short minLevel, short slotIndex, short extra4, short rarity, byte owner, String description) {
        // Copies the attributes onto this instance and derives two values. durability becomes 500
        // + owner, so all items with the same owner share one timer key in reset; owner 40, for
        // example, gives key 540. displayName gets " +level" added when level is above zero: base
        // "Elixir" at level 3 shows "Elixir +3", and level 0 shows just "Elixir". level itself is
        // not changed here.
        this.extra = extra;
        this.minLevel = minLevel;
        this.slotIndex = slotIndex;
        this.extra4 = extra4;
        this.rarity = rarity;
        this.owner = owner;
        this.description = description;
        
        // 根据所有者设置冷却计时器编号
        this.durability = (short)(500 + this.owner);
        
        // 如果有等级，显示时附加等级
        if (this.level > 0) {
            this.displayName = baseName + " +" + this.level;
        } else {
            this.displayName = baseName;
        }
    }

    /**
     * 创建新物品的静态工厂方法
     */
    private static ItemDef create(short typeId, short itemId, String baseName, String text, byte flag, int extra, short minLevel, byte owner, short rarity, short slotIdx, short extra4, String desc) {
        // Builds a type-4 definition with sort key 0, copies the stream fields directly and marks
        // it loaded. configure is not called, so durability is not derived at this point.
        ItemDef item = new ItemDef((byte)4, typeId, itemId, baseName, flag);
        item.text = text;
        item.extra = extra;
        item.minLevel = minLevel;
        item.owner = owner;
        item.rarity = rarity;
        item.extra4 = extra4;
        item.slotIndex = slotIdx;
        item.description = desc;
        item.loaded = true;
        return item;
    }

    /**
     * 获取物品类型选项
     *
     * @param flag 选项标志
     * @return 可用选项列表
     */
    public final ObjectList getTypeOptions(byte flag) {
        ObjectList options = new ObjectList();
        
        // flag selects the menu context; any value other than 0, 1, 2, 4 and 5 returns an empty
        // list.
        if (flag == 0) {
            // 描述不为 "null" 时以描述作为按钮文字
            if (this.description.compareTo("null") != 0) {
                // The shared labeledCommand object is relabelled in place, so its label always
                // matches the last item that built this menu.
                GameMain.inventoryButton.labeledCommand.label = this.description;
                options.add(GameMain.inventoryButton.labeledCommand);
            }

            // Owners 1, 2, 40, 84 and 100 also get the quick-slot command.
            if (this.owner == 1 || this.owner == 2 || this.owner == 40 || this.owner == 84 || this.owner == 100) {
                options.add(GameMain.inventoryButton.quickSlotCommand);
            }

            // Owner 12 gets the special command in place of the default one; every other owner
            // gets the default.
            if (this.owner == 12) {
                options.add(GameMain.inventoryButton.specialOwnerCommand);
            } else {
                options.add(GameMain.inventoryButton.defaultCommand);
            }
        } else if (flag == 1) {
            options.add(GameMain.inventoryButton.listCommand);
        } else if (flag == 2) {
            options.add(GameMain.inventoryButton.storeCommand);

            // 类型44-79有额外选项
            if (this.typeId >= 44 && this.typeId <= 79) {
                options.add(GameMain.inventoryButton.typeRangeCommand);
            }
        } else if (flag == 4) {
            options.add(GameMain.skillButton.labeledCommand);
        } else if (flag == 5) {
            // 310-315和339以外的类型须在标记列表中才有此选项
            if ((this.typeId < 310 || this.typeId > 315) && this.typeId != 339) {
                // Types 310–315 and 339 always get the marked command. Any other type gets it only
                // if its id is in ItemTemplate.markedTypeIds; a null array counts as not listed,
                // and then an empty list is returned.
                boolean listed = false;
                if (ItemTemplate.markedTypeIds != null) {
                    for (int i = 0; i < ItemTemplate.markedTypeIds.length; i++) {
                        if (this.typeId == ItemTemplate.markedTypeIds[i]) {
                            listed = true;
                            break;
                        }
                    }
                }
                if (!listed) {
                    return options;
                }
            }
            options.add(GameMain.questButton.markedCommand);
        }
        return options;
    }

    /**
     * 获取默认操作选项
     *
     * @param flag 选项标志
     * @return 默认操作列表
     */
    public final ObjectList getDefaultOptions(byte flag) {
        ObjectList options = new ObjectList();
        
        // Flag 101 adds two action slots, in the order 3 then 2. Otherwise highlighted items get
        // slot 7 and all others get slot 1.
        if (flag == 101) {
            // 特殊标志的快速按钮
            options.add(Pet2.actionSlot3);
            options.add(Pet2.actionSlot2);
        } else if (this.highlighted) {
            // 高亮物品的特殊选项
            options.add(Pet2.actionSlot7);
        } else {
            options.add(Pet2.actionSlot1);
        }
        return options;
    }

    /**
     * 获取物品的操作菜单选项
     *
     * @return 操作选项列表
     */
    public final ObjectList getOptions() {
        ObjectList options = new ObjectList();
        // Use always comes first. Types 44–79 get equip as the second entry, and all other types
        // get inspect.
        options.add(ItemActionPanel.useButton);
        
        // 类型44-79使用装备按钮
        if (this.typeId >= 44 && this.typeId <= 79) {
            options.add(ItemActionPanel.equipButton);
        } else {
            options.add(ItemActionPanel.inspectButton);
        }
        return options;
    }

    /**
     * 获取额外操作选项
     *
     * @return 额外操作列表
     */
    public final ObjectList getExtras() {
        ObjectList options = new ObjectList();
        
        // 在特定状态下可用
        if (BattleSlot.currentSlot != null && 
            BattleSlot.currentSlot.command != null && 
            (BattleSlot.currentSlot.mode == 1 || 
             BattleSlot.currentSlot.mode == 4 || 
             BattleSlot.currentSlot.mode == 8 || 
             BattleSlot.currentSlot.mode == 10 || 
             BattleSlot.currentSlot.mode == 11 || 
             BattleSlot.currentSlot.mode == 13 || 
             BattleSlot.currentSlot.mode == 14 || 
             (BattleSlot.currentSlot.mode == 2 && 
              (this.typeId == 323 || this.typeId == 339)) || 
             (BattleSlot.currentSlot.mode == 19 && 
              this.typeId == 457) || 
             BattleSlot.currentSlot.mode == 21)) {
            // The current battle slot's command is offered only when both the slot and its command
            // exist and one of these holds: the mode is 1, 4, 8, 10, 11, 13, 14 or 21; the mode is
            // 2 and the type is 323 or 339; or the mode is 19 and the type is 457.
            options.add(BattleSlot.currentSlot.command);
        }
        return options;
    }

    /**
     * 渲染物品图标到指定坐标
     *
     * @param painter 绘图上下文
     * @param x 左边距
     * @param y 上边距
     * @param size 尺寸
     */
    public final void drawItem(Painter painter, int x, int y, int size) {
        // Highlighted items show only their icon; when no icon image is loaded, a default animated
        // frame is used, picked as frameCounter modulo frameCount. No count is drawn for them.
        if (this.highlighted) {
            // 尝试使用物品图标
            SpriteHandle sprite;
            if ((sprite = lookupIcon(this.itemId)) != null && sprite.image != null) {
                drawImage(painter, sprite, x, y);
            } else {
                // 使用默认图标
                PanelRenderer.icon75.drawFrame(GameMain.frameCounter % PanelRenderer.icon75.frameCount, x, y, 0, 3, painter);
            }
            return;
        }
        
        // 调用父类绘制基础图标
        super.drawItem(painter, x, y, size);
        
        // 绘制数量标记
        drawAt(painter, x, y);
        
        // 某些物品绘制额外的效果图标
        if ((this.itemId >= 210 && this.itemId <= 239) || (this.itemId >= 319 && this.itemId <= 324)) {
            // Item ids 210–239 and 319–324 get an extra animated overlay, timed by animFrame
            // rather than frameCounter.
            PanelRenderer.icon115.drawFrame(GameMain.animFrame % PanelRenderer.icon115.frameCount, x, y, 0, 3, painter);
        }
    }

    /**
     * 渲染物品及其状态信息
     *
     * @param painter 绘图上下文
     * @param x X坐标
     * @param y Y坐标
     */
    public final void draw(Painter painter, int x, int y) {
        // Highlighted items follow the same icon-or-fallback rule as drawItem. Other items are
        // drawn at a fixed size of 32.
        if (this.highlighted) {
            // 绘制高亮形式的物品
            SpriteHandle sprite;
            if ((sprite = lookupIcon(this.itemId)) != null && sprite.image != null) {
                drawImage(painter, sprite, x, y);
                return;
            }

            // 如果没有特定图标，使用默认的动画
            PanelRenderer.icon75.drawFrame(GameMain.frameCounter % PanelRenderer.icon75.frameCount, x, y, 0, 3, painter);
            return;
        }
        
        // 调用父类绘制基础图标
        super.drawItem(painter, x, y, 32);

        // 获取数量以显示
        short itemCount = this.currentCount;
        // When a maximum exists the text reads current/max, so 3 and 5 give "3/5". It uses
        // shortCountFont while below the maximum and countFont once full. Both branches place the
        // background and the text at the same offsets from ItemPanel.offsetX / 2.
        if (this.maxCount > 0) {
            // 显示"当前数量/最大数量"格式
            painter.drawImage(PanelRenderer.panelImage29, x + ItemPanel.offsetX / 2 - 11, y + ItemPanel.offsetX / 2 - 6, 3);
            Fonts font = Fonts.countFont;
            
            // 未满时换用另一种字体
            if (this.maxCount > this.currentCount) {
                font = Fonts.shortCountFont;
            }

            font.drawString(painter, new StringBuffer(String.valueOf(this.currentCount)).append("/").append(this.maxCount).toString(), x + ItemPanel.offsetX / 2 - 11, y + ItemPanel.offsetX / 2 - 9 - 2, 2);
        } else {
            // 显示单个数量
            painter.drawImage(PanelRenderer.panelImage29, x + ItemPanel.offsetX / 2 - 11, y + ItemPanel.offsetX / 2 - 6, 3);
            Fonts.countFont.drawString(painter, String.valueOf(itemCount), x + ItemPanel.offsetX / 2 - 11, y + ItemPanel.offsetX / 2 - 9 - 2, 2);
        }
        
        // 绘制效果动画
        if ((this.itemId >= 210 && this.itemId <= 239) || (this.itemId >= 319 && this.itemId <= 324)) {
            // Uses the same id ranges and overlay as drawItem.
            PanelRenderer.icon115.drawFrame(GameMain.animFrame % PanelRenderer.icon115.frameCount, x, y, 0, 3, painter);
        }
    }

    /**
     * 根据物品ID查找图标
     *
     * @param typeId 物品类型ID
     * @return 图标精灵句柄
     */
    public static SpriteHandle lookupIcon(short typeId) {
        // An id of -1 returns null without calling ImageLoader. Callers in this class pass itemId
        // here, not a type id.
        return typeId == -1 ? null : ImageLoader.loadSprite(typeId, ImageLoader.itemIcons, (short)7000);
    }

    /**
     * 根据物品ID查找框架图图标
     *
     * @param frameId 框架ID
     * @return 框架图标精灵句柄
     */
    public static SpriteHandle lookupFrame(short frameId) {
        // Follows the same -1 rule as lookupIcon, but reads from the itemFrames set.
        return frameId == -1 ? null : ImageLoader.loadSprite(frameId, ImageLoader.itemFrames, (short)22000);
    }

    /**
     * 获取或创建物品定义
     *
     * @param typeId 物品类型ID
     * @return 物品定义实例
     */
    public static ItemDef getOrCreate(short typeId) {
        ItemDef item;
        // lookupA keys are the decimal string of typeId, so 57 becomes "57". On a miss a
        // placeholder is stored at once, so later calls find it and send no further request. When
        // loadOne later stores a full definition under the same key, callers that already hold the
        // placeholder still keep the placeholder object.
        if ((item = (ItemDef)ItemTemplate.lookupA.get(String.valueOf(typeId))) == null) {
            // 物品定义不存在，创建新的
            item = new ItemDef(typeId);
            ItemTemplate.lookupA.put(String.valueOf(typeId), item);
            // 请求服务器端物品定义的详细信息
            Network.getInstance().sendByteShortE((byte)4, typeId);
        }
        return item;
    }

    /**
     * 获取物品图标精灵句柄
     *
     * @return 图标精灵句柄
     */
    public final SpriteHandle getSprite() {
        SpriteHandle sprite = null;
        
        try {
            // An itemId of -1 returns null directly. Any exception during loading is printed and
            // null is returned.
            if (this.itemId == -1) {
                return null;
            }
            
            // 从图像加载器中获取精灵
            sprite = ImageLoader.loadSprite(this.itemId, ImageLoader.itemSprites, (short)2000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sprite;
    }

    /**
     * 样式化绘制物品
     *
     * @param g 绘图上下文
     * @param x X坐标
     * @param y Y坐标
     * @param width 宽度
     * @param offset 偏移值
     */
    public final void drawStyled(Painter g, int x, int y, int width, int offset) {
        // 调用父类绘制基础样式
        super.drawItem(g, x, y, width);
        
        // 显示数量
        if (this.currentCount >= 0) {
            // Only non-negative counts are drawn. The background goes at y + 18 + offset and the
            // text at y + 13 + offset, both at the same x.
            g.drawImage(PanelRenderer.panelImage29, x, y + 18 + offset, 3);
            Fonts.countFont.drawString(g, new StringBuffer().append(this.currentCount).toString(), x, y + 13 + offset, 2);
        }
    }

    /**
     * 使用物品
     */
    public final void reset() {
        // Type 8 skips all cooldown checks and only sends a request carrying typeId and type.
        if (this.type == 8) {
            Network.getInstance().sendSudoLike((byte)14, "", this.typeId, this.type);
            return;
        }

        // 检查冷却时间
        if (this.owner == 40 && FloatingText2.getOrCreate(this.durability).isExpired()) {
            short nearestPlayerId;
            
            // Owner 40 targets the nearest player. If none is found (-1), a message is shown and
            // nothing is sent, but the timer is started in either case.
            if ((nearestPlayerId = GameScreen3.findNearestPlayerId()) == -1) {
                GameMain.showMessage(GameStrings.noNearbyMonsterMessage);
            } else {
                Network.getInstance().sendShortPairB(this.typeId, nearestPlayerId);
            }

            Player.startTimer(this.durability, this.rarity, true, (byte)0);
            return;
        }
        
        // 检查特殊状态
        if (GameScreen3.localPlayer.actionState != 4 || (this.owner != 1 && this.owner != 2)) {
            // Owners 1 and 2 do nothing at all while the local player's actionState is 4; other
            // owners go on regardless. If the timer has not expired, nothing happens and no
            // message is shown.
            if (FloatingText2.getOrCreate(this.durability).isExpired()) {
                // 检查指定所有者类型的特殊条件
                if (this.owner == 1 && GameScreen3.localPlayer.hp == GameScreen3.localPlayer.maxHp) {
                    // Owner 1 is refused at full HP and owner 2 at full MP. The refusal happens
                    // before any request is sent or any timer is started.
                    GameScreen.showNotice(GameStrings.fullHealthMessage, Fonts.noticeFont);
                    return;
                }

                if (this.owner == 2 && GameScreen3.localPlayer.mp == GameScreen3.localPlayer.maxMp) {
                    GameScreen.showNotice(GameStrings.fullEnergyMessage, Fonts.noticeFont);
                    return;
                }

                // 发送使用物品请求
                Network.getInstance().sendShortC(this.typeId);
                
                // 特殊物品选择
                if (this.owner == 3 || this.owner == 4) {
                    // Owners 3 and 4 also store this item in Message.selectedPlayer.
                    Message.selectedPlayer = this;
                }

                // The timer keyed by durability is started only after the request has been sent,
                // with rarity as its second argument.
                Player.startTimer(this.durability, this.rarity, true, (byte)0);
            }
        }
    }

    /**
     * 从数据输入流加载物品定义
     *
     * @param stream 数据输入流
     * @param withVersion 是否读取版本号
     * @param kind 加载类型
     */
    public static void loadDefs(DataInputStream stream, boolean withVersion, byte kind) {
        // A null stream sends a request instead: kind 4 sends byte 28 and kind 8 sends byte 29.
        // Any other kind does nothing.
        if(stream == null) {
            // 数据为空，根据类型请求相应数据
            if(kind == 4) {
                // 请求物品定义列表
                Network.getInstance().sendByte((byte)28);
            }

            if(kind == 8) {
                // 请求公会物品定义列表
                Network.getInstance().sendByte((byte)29);
            }
            return;
        }
        
        try {
            // 读取物品定义数量
            short count = stream.readShort();
            // The count is a signed short, so zero or a negative value reads no records. Kind 4
            // reads a short stringId where other kinds read UTF text instead; the other fields are
            // read in the same order as in loadOne.
            for(int i = 0; i < count; ++i) {
                // 读取一个物品定义的所有字段
                short typeId = stream.readShort();    // 类型ID
                short itemId = stream.readShort();    // 物品ID
                String baseName = stream.readUTF();     // 基础名称
                short stringId = -1;                  // 字符串ID初始化
                String text = "";                 // 文本初始化
                
                if(kind == 4) {
                    stringId = stream.readShort();
                } else {
                    // 读取UTF格式文本
                    text = stream.readUTF();
                }

                // 读取其他属性
                int extra = stream.readInt();       // 额外值1
                short minLevel = stream.readShort();   // 最低等级
                byte flag = stream.readByte();     // 额外参数
                byte owner = stream.readByte();     // 所有者类型
                short rarity = stream.readShort();   // 稀有度
                short slotIndex = stream.readShort();   // 槽位索引
                short extra4 = stream.readShort();   // 额外值2
                String description = stream.readUTF();    // 描述

                // 创建并配置物品定义
                ItemDef item;
                (item = create(typeId, itemId, baseName, text, flag, extra, minLevel, owner, rarity, slotIndex, extra4, description)).stringId = stringId;

                // 根据类型将物品添加到对应的缓存
                if(kind == 4) {
                    // Kind 4 definitions go into lookupA and kind 8 definitions into lookupC, both
                    // keyed by the typeId string. Records of any other kind are parsed but stored
                    // nowhere.
                    ItemTemplate.lookupA.put(String.valueOf(typeId), item);
                }

                if(kind == 8) {
                    ItemTemplate.lookupC.put(String.valueOf(typeId), item);
                }
            }

            if(withVersion) {
                // 读取版本号并保存
                if(kind == 4) {
                    // The version short must come after the records exactly when withVersion is
                    // true. It is stored in a Network field and also saved under a key that
                    // depends on kind.
                    AssetManager.saveVersion(Network.stateShort6 = stream.readShort(), "VerdataPotion");
                }

                if(kind == 8) {
                    AssetManager.saveVersion(Network.stateShort14 = stream.readShort(), "VerdataPotionClan");
                }
            }

            // If a read fails, the trace is printed and the method returns; definitions stored
            // before the failure stay in their tables.
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * 从数据输入流加载单个物品定义
     *
     * @param stream 数据输入流
     */
    public static void loadOne(DataInputStream stream) {
        // Reads one record in the kind-4 layout, with no count before it and no version after it,
        // and always stores it in lookupA, replacing any placeholder under that key.
        try {
            // 读取物品定义字段
            short typeId = stream.readShort();    // 类型ID
            short itemId = stream.readShort();    // 物品ID
            String baseName = stream.readUTF();     // 基础名称
            String text = "";                 // 文本
            short stringId = stream.readShort();    // 字符串ID
            int extra = stream.readInt();        // 额外值1
            short minLevel = stream.readShort();    // 最低等级
            byte flag = stream.readByte();      // 额外参数
            byte owner = stream.readByte();      // 所有者类型
            short rarity = stream.readShort();   // 稀有度
            short slotIndex = stream.readShort();   // 槽位索引
            short extra4 = stream.readShort();   // 额外值2
            String description = stream.readUTF();    // 描述

            // 创建物品定义对象
            ItemDef item;
            (item = create(typeId, itemId, baseName, text, flag, extra, minLevel, owner, rarity, slotIndex, extra4, description)).stringId = stringId;
            item.loaded = true;

            // 将物品添加到全局物品表
            ItemTemplate.lookupA.put(String.valueOf(typeId), item);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Each item whose lookupA definition is loaded receives its id, name and category, plus the
     * other attributes through configure, so durability and displayName are derived there. Each
     * such item is removed from items, and i is stepped back so the next element, which has
     * shifted into slot i, is not skipped. Items whose definition is still a placeholder stay in
     * the list for a later call.
     */
    public static void refreshItems() {
        for(int i = 0; i < items.size(); ++i) {
            ItemDef item = (ItemDef)items.get(i);
            ItemDef def;
            if((def = (ItemDef)ItemTemplate.lookupA.get(new StringBuffer().append(item.typeId).toString())).loaded) {
                item.itemId = def.itemId;
                item.baseName = def.baseName;
                item.category = def.category;
                item.configure(def.extra, def.minLevel, def.slotIndex, def.extra4, def.rarity, def.owner, def.description);
                // When loadDescription(stringId) returns false, the item waits in pending until
                // updateName supplies its text.
                if(!item.loadDescription(def.stringId)) {
                    pending.add(item);
                }

                items.removeAt(i);
                --i;
            }
        }

    }

    public static void updateName(short stringId, String text) {
        for(int i = 0; i < pending.size(); ++i) {
            ItemTemplate item;
            // Every pending item with a matching stringId gets the text and leaves the list, so
            // several items that share one stringId are all filled in a single call.
            if((item = (ItemDef)pending.get(i)).stringId == stringId) {
                item.text = text;
                item.addText(text);
                pending.remove(item);
                // Stepping i back keeps the element that moved into position i from being skipped.
                --i;
            }
        }

    }

    /**
     * After this the static lists stay null until initStatics runs again.
     */
    public static void clears() {
        items = null;
        pending = null;
        cache = null;
    }

}
