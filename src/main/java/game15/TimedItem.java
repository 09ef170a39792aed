/*
 * Handles time-limited items, type 3 by default, whose remaining time in seconds is held in slot
 * and in an inherited counter. addLines rebuilds the entry lines from the name, the level
 * requirement, the craft bonus, the lock state, the enhancement bonuses for levels 11–15 and the
 * stat records. renderIcons draws the icon, then a live countdown, an open label or a fixed
 * duration, depending on the sign of slot. The option methods supply each menu's commands, and
 * removeEmpty prunes the static items list.
 */
package game15;

/**
 * 限时道具类 - ItemTemplate的子类
 * 用于处理游戏中具有时效性的道具
 *
 * 主要功能：
 * 1. 生成限时道具的说明文字（名称、等级、加成等信息）
 * 2. 绘制限时道具的图标和倒计时
 * 3. 提供限时道具的操作选项
 */
public final class TimedItem extends ItemTemplate {
   public static ObjectList items;

   static {
      Static.regClass(29);
      cinitclone();
   }

   public static void initStatics() {
      items = new ObjectList((byte)0);  // 创建限时道具列表
   }

   public static void cinitclone() {
      IntList.add(82);
      initStatics();     // 初始化静态成员
   }

   public TimedItem(short typeId, short itemId, String name, byte flag) {
      super((byte)3, typeId, itemId, name, flag);
      this.sortKey = 3;  // 设置排序键
   }

   /**
    * slot arrives in minutes. A positive value is turned into seconds through setSlot, which also
    * sets the counter: 2 becomes 120. Zero or a negative value is kept as given.
    */
   public TimedItem(byte type, short typeId, short itemId, String name, short slot, short power, short minLevel) {
      super(type, typeId, itemId, name, (byte)0);
      this.slot = slot;  // 设置槽位
      if(slot > 0) {
         this.setSlot(slot * 60);  // 设置时间（秒）
      }

      this.power = power;      // 设置力量值
      this.minLevel = minLevel;   // 设置最低等级
   }

   public final void addLines(ItemStack[] stats, int extraCount) {
      this.entries.clear();
      String name;
      // 显示道具名称
      if(this.mode >= 0) {
         // A negative mode skips the name. Otherwise the name is wrapped to width and each wrapped
         // line is added.
         name = lookupName(this);
         String[] lines = Fonts.FontRenderer.wrap(name, this.width);
         for(int i = 0; i < lines.length; ++i) {
            this.addLine(lines[i], (byte)2);
         }
      }

      // 分隔线
      this.addStyledLine(GameStrings.infoHeaderDashes, (byte)5, LineColors.tierMid);
      // 显示等级要求
      if(this.templateId != 10 && this.displayMode != 1) {
         // The level line uses style 4 once the player's level reaches maxLevel, and style 3
         // before that. It is hidden for templateId 10 or displayMode 1.
         this.addStyledLine(new StringBuffer(String.valueOf(GameStrings.levelLabel)).append(": ").append(this.maxLevel).toString(), this.maxLevel <= GameScreen3.localPlayer.level?(byte)4:3, LineColors.tierLow);
      }

      this.addLine(new StringBuffer(String.valueOf(GameStrings.craftPrefix)).append(this.bonus).toString(), (byte)0);
      // 锁定状态
      if(this.category == 2) {
         this.addLine(GameStrings.lockedLabel, (byte)3);
      }

      // 满足条件时显示额外属性面板（11-15级）
      if(this.level >= 11 && this.level <= 15 && this.displayMode != 1) {
         // Adds one bonus line per level above 10, coloured 101 upward. At index 4 (level 15) a
         // sixth description is added as well, so level 15 shows six lines and bonusDescriptions
         // needs at least six entries.
         this.addStyledLine(GameStrings.fullSetHeader, (byte)5, LineColors.tierMid);
         this.addStyledLine(new StringBuffer(String.valueOf(GameStrings.enhancePlusLabel)).append(this.level).toString(), (byte)7, (byte)(90 + this.level));
         // 显示等级加成描述
         for(int i = 0; i < this.level - 10; ++i) {
            byte color;
            if((color = (byte)(i + 101)) > 105) {
               color = 105;
            }

            this.addStyledLine(GameStrings.bonusDescriptions[i], (byte)7, color);
            if(i == 4) {
               this.addStyledLine(GameStrings.bonusDescriptions[i + 1], (byte)7, color);
            }
         }
      }

      // 添加统计面板标题
      this.addStyledLine(GameStrings.statsHeader, (byte)5, LineColors.tierHigh);

      // 添加具体属性统计信息
      for(int i = 0; i < stats.length; ++i) {
         this.addStat(stats[i].type, stats[i].count, stats[i].slot);

         // 前 extraCount 条之后添加灵石标题
         if(i == extraCount - 1 && extraCount < stats.length) {
            // The gems header goes after the first extraCount stats, and only if more stats
            // follow. An extraCount of 0, or one of at least stats.length, adds no header.
            this.addStyledLine(GameStrings.gemsHeader, (byte)5, LineColors.tierMid);
         }
      }

   }

   public final ObjectList getTypeOptions(byte flag) {
      // Any flag other than 0, 1, 2 and 5 returns an empty list.
      ObjectList options = new ObjectList();
      // 根据菜单标志添加不同的操作选项
      if(flag == 0) {
         options.add(GameMain.inventoryButton.timedMainCommand);
         options.add(GameMain.inventoryButton.defaultCommand);
      } else if(flag == 1) {
         options.add(GameMain.inventoryButton.timedListCommand);
         options.add(GameMain.inventoryButton.timedExtraCommand);
      } else if(flag == 2) {
         options.add(GameMain.inventoryButton.timedStoreCommand);
      } else if(flag == 5) {
         options.add(GameMain.questButton.markedCommand);
      }

      return options;
   }

   public final ObjectList getDefaultOptions(byte flag) {
      ObjectList options = new ObjectList();
      options.add(Pet2.actionSlot0);
      return options;
   }

   public final ObjectList getOptions() {
      ObjectList options = new ObjectList();
      options.add(ItemActionPanel.sellButton);
      options.add(ItemActionPanel.inspectButton);
      return options;
   }

   public final ObjectList getActions() {
      ObjectList options = new ObjectList();
      // The workshop command is added only while a Workshop instance exists.
      if(Workshop.instance != null) {
         options.add(Workshop.instance.command);
      }

      return options;
   }

   public final ObjectList getExtras() {
      ObjectList options = new ObjectList();
      // Unlike ItemDef, the battle slot command is added whenever a slot exists, with no check on
      // mode or type.
      if(BattleSlot.currentSlot != null) {
         options.add(BattleSlot.currentSlot.command);
      }

      return options;
   }

   public final SpriteHandle getSprite() {
      return ImageLoader.loadSprite(this.itemId, ImageLoader.timedSprites, (short)3000);
   }

   public final void drawItem(Painter painter, int x, int y, int size) {
      super.drawItem(painter, x, y, size);
   }


   public final void renderIcons(Painter painter, int x, int y, int height) {
      // 绘制道具图标
      SpriteHandle sprite;
      if((sprite = ImageLoader.loadSprite(this.itemId, ImageLoader.timedIcons, (short)23000)) != null && sprite.image != null) {
         painter.drawImage(sprite.image, x, y, 3);
      } else {
         PanelRenderer.icon75.drawFrame(GameMain.frameCounter % PanelRenderer.icon75.frameCount, x, y, 0, 3, painter);
      }

      if(!GameMain.lowGraphic) {
         painter.drawImage(PanelRenderer.tileSetA[3], x, y - height / 2, 3);
      }

      // A positive slot shows the live counter next to a marker that steps through 4 frames, one
      // every 12 ticks. A slot of 0 shows the open label. A negative slot shows power as hours and
      // minutes, so 90 gives 1h30' and 120 gives 2h.
      if(this.slot > 0) {
         if(!GameMain.lowGraphic) {
            painter.drawRegion(PanelRenderer.tileSetA[2], 0, GameMain.frameCounter / 12 % 4 * 11, 11, 11, 0, x - 22, y - height / 2, 3);
         }

         this.counter.draw(painter, Fonts.noticeFont, x - 6, y - height / 2 - 5);
      } else {
         if(this.slot == 0) {
            Fonts.smallFont.drawString(painter, GameStrings.openLabel, x, y - height / 2 - 5, 2);
            return;
         }

         // 显示时长，格式为 "小时h分钟'"
         String duration = new StringBuffer(String.valueOf(this.power / 60)).append("h").toString();
         if(this.power % 60 != 0) {
            duration = new StringBuffer(String.valueOf(duration)).append(this.power % 60).append("'").toString();
         }

         Fonts.timeFont.drawString(painter, duration, x, y - height / 2 - 5, 2);
      }
   }

   /**
    * slot and the counter are both in seconds and are always set together.
    */
   public final void setSlot(int seconds) {
      this.slot = seconds;
      this.counter.setTime(seconds);
   }

   /**
    * Removes every item whose looked-up name is non-empty, and steps i back after each removal so
    * no element is skipped; items whose name is empty stay in the list.
    */
   public static void removeEmpty() {
      for(int i = 0; i < items.size(); ++i) {
         TimedItem item;
         if(lookupName(item = (TimedItem)items.get(i)).length() > 0) {
            items.remove(item);
            --i;
         }
      }

   }

   public static void clears() {
      items = null;
   }

}
