package game24;

public final class AutoController2 extends MenuScreen {
    public static boolean autoOpenChest;
    private static boolean chestUseActive;
    private static boolean sellActive;
    private static long chestUseTime;
    private static long sellStartTime;
    private static String chestName;
    private static boolean sellPurpleItems;
    private static int chestRemaining;

    static {
        Static.regClass(103);
        cinitclone();
    }

    

    public static void resetSettings() {
        chestName = "";
        sellPurpleItems = false;
    }

    public static void cinitclone() {
        Loader.register(24);
        resetSettings();
    }

    public static void onTick() {
        if (autoOpenChest) {
            if (sellActive) {
                if (System.currentTimeMillis() - sellStartTime > 5000L) {
                  sellActive = false;
                  chestUseActive = false;
                  return;
                }

                // keep waiting while sellable items are still in the inventory
                for(int i = 0; i < Player.allEntities.size(); ++i) {
                    Item c;
                   
                    if ((c = (Item)Player.allEntities.get(i)) != null && c.kind == 3 && c.slot >= 0 && c.slot <= 5 && (c.tier == 0 || c.tier == 1 || sellPurpleItems && c.tier == 2) && c.level == 0 && c.bound == 0) {
                       return;
                    }
                 }

                 sellActive = false;
                 chestUseActive = false;
                 return;
            } else if (chestUseActive) {
                if (System.currentTimeMillis() - chestUseTime <= 5000L && chestRemaining > 0) {
                    return;
                }else
                chestUseActive = false;
                return;
            } else {
                Item c;
                for (int i = 0; i < Player.allEntities.size(); ++i) {
                    if ((c = (Item)Player.allEntities.get(i)) != null && c.baseName.equals(chestName) && c.kind == 4) {
                        // open as many as free slots allow, capped at one per round
                        chestRemaining = Player.maxHealthTicks - Player.allEntities.size() - 1;
                        if (c.count < chestRemaining && c.count > 0) {
                            chestRemaining = c.count;
                        }

                        if (chestRemaining > 1) {
                            chestRemaining = 1;
                        }

                        for (int i1 = 0; i1 < chestRemaining; i1++) {
                            MessageSender.getInstance().sendShortRequest(c.itemId);
                        }



                        chestUseActive = true;
                        chestUseTime = System.currentTimeMillis();
                        return;
                    }
                }

                MapScreen.setNotice(new StringBuffer("Hết ").append(chestName).toString(), Fonts.noticeFont);
                autoOpenChest = false;
            }
        }
    }

    private static void showChestMenu() {
        ObjectList c = new ObjectList();

        for(int i = 0; i < Player.allEntities.size(); ++i) {
           Item c1;
          
           if ((c1 = (Item)Player.allEntities.get(i)) != null && c1.baseName.toLowerCase().indexOf("rương") != -1 && c1.kind == 4) {
              c.add(new ActionButton(c1.baseName, 0, c1.itemId, AutoBot.settings));
           }
        }

        if (c.size() == 0) {
           c.add(new ActionButton("Không tìm thấy rương", 69, AutoBot.settings));
        }

        c.add(new ActionButton((!sellPurpleItems ? "Bật " : "Tắt ") + "bán đồ tím", 8, AutoBot.settings));
        Game.dialogs.show(c, 2, "Rương");
    }

    public static void sellItems() {
      boolean c = false;

      for(int i = 0; i < Player.allEntities.size(); ++i) {
         Item c1;
         if ((c1 = (Item)Player.allEntities.get(i)) != null && c1.kind == 3 && c1.slot >= 0 && c1.slot <= 5 && (c1.tier == 0 || c1.tier == 1 || c1.tier == 2 && sellPurpleItems) && c1.level == 0 && c1.bound == 0) {
            MessageSender.getInstance().sendFourFields(((byte)(0)), c1.itemId, c1.kind, ((short)(1)));
            c = true;
         }
      }

      if (!c) {
         MapScreen.setNotice(new StringBuffer("Không tìm thấy đồ Trắng-Xanh").append(sellPurpleItems ? "-Tím" : "").append(" để bán").toString(), Fonts.noticeFont);
      } else {
         sellActive = true;
         sellStartTime = System.currentTimeMillis();
      }
   }

    public static void decrementChestCount() {
        --chestRemaining;
        if (chestRemaining < 0) {
            chestRemaining = 0;
        }

    }

    public static void showMainMenu() {
        ObjectList c = new ObjectList();
        c.add(new ActionButton((!TargetAssist.enabled ? "Bật " : "Tắt ") + "Tàn sát", 6, AutoBot.settings));
        c.add(new ActionButton("Goback", 36, AutoBot.settings));
        c.add(new ActionButton((!QuestAutomation.enabled ? "Bật " : "Tắt ") + "Auto nhận trả NVL", 9, AutoBot.settings));
        c.add(new ActionButton("Phạm Vi Đánh", 23, AutoBot.settings));
        c.add(new ActionButton((!autoOpenChest ? "" : "Tắt ") + "Auto Mở Rương", 3, AutoBot.settings));
        c.add(new ActionButton((!BossFinder.searching ? "" : "Tắt ") + "Auto Ghim Boss", 4, AutoBot.settings));
        c.add(new ActionButton((!AutoBot.useFixedTarget ? "Bật " : "Tắt ") + "Auto Gom Quái", 10, AutoBot.settings));
        c.add(new ActionButton("Mod Skill", 5, AutoBot.settings));
        c.add(new ActionButton("Speed Game", 25, AutoBot.settings));
        c.add(new ActionButton((!AutoBot.reversed ? "Bật " : "Tắt ") + "dùngskillcơbảnphím1", 7, AutoBot.settings));
        c.add(new ActionButton((!AutoBot.autoExit ? "Bật " : "Tắt ") + "Hồi sinh beri", 28, AutoBot.settings));
        c.add(new ActionButton((!AutoBot.useOriginalTarget ? "Bật " : "Tắt ") + "đóngbăngquái", 31, AutoBot.settings));
        c.add(new ActionButton((!AutoLoginPrompt.visible ? "Bật " : "Tắt ") + "Xóa nền", 35, AutoBot.settings));
        c.add(new ActionButton("Hướng dẫn", 32, AutoBot.settings));
        c.add(new ActionButton("Cài đặt", 40, AutoBot.settings));
        c.add(new ActionButton("Auto phó bản", 41, AutoBot.settings));
        Game.dialogs.show(c, 2, "Lam Khoa");
    }

    private static void showRangeMenu() {
        ObjectList c = new ObjectList();
        c.add(new ActionButton("Tăng", 24, 25, AutoBot.settings));
        c.add(new ActionButton("Giảm", 24, -25, AutoBot.settings));
        c.add(new ActionButton("Toàn Map", 24, '\u270f', AutoBot.settings));
        c.add(new ActionButton("Mặc định", 24, -1, AutoBot.settings));
        Game.dialogs.show(c, 2, new StringBuffer("Range (").append(TargetAssist.radius).append(")").toString());
    }

    private static void showSpeedMenu() {
        ObjectList c = new ObjectList();
        c.add(new ActionButton("Tăng 1", 26, 1, AutoBot.settings));
        c.add(new ActionButton("Giảm 1", 26, -1, AutoBot.settings));
        c.add(new ActionButton("Tăng 5", 26, 5, AutoBot.settings));
        c.add(new ActionButton("Giảm 5", 26, -5, AutoBot.settings));
        Game.dialogs.show(c, 2, new StringBuffer("Speed (").append(100L - AutoBot.delay).append(")").toString());
    }

    private static void showGobackMenu() {
        ObjectList c = new ObjectList();
        c.add(new ActionButton((!AutoController.active ? "Bật " : "Tắt ") + "Goback", 33, AutoBot.settings));
        c.add(new ActionButton((!AutoController.menuOpen ? "Bật " : "Tắt ") + "Mua Thức Ăn Khi Goback", 34, AutoBot.settings));
        c.add(new ActionButton((!AutoController.grillEnabled ? "Bật " : "Tắt ") + "Mua Gà nướng", 37, 1, AutoBot.settings));
        c.add(new ActionButton((!AutoController.soupEnabled ? "Bật " : "Tắt ") + "Mua Súp baratie", 37, 2, AutoBot.settings));
        c.add(new ActionButton((!AutoController.colaEnabled ? "Bật " : "Tắt ") + "Mua Cola", 37, 3, AutoBot.settings));
        c.add(new ActionButton("Số lượng mua mỗi loại " + AutoController.stockThreshold, 38, 0, AutoBot.settings));
        c.add(new ActionButton("Tăng 100", 38, 1, AutoBot.settings));
        c.add(new ActionButton("Giảm 100", 38, 2, AutoBot.settings));
        Game.dialogs.show(c, 2, "Goback");
    }

    // dispatches a menu action id with its argument
    public final void onDrag(int i, int i1) {
        Item c;
        boolean bFound;
        Character c1;
        switch(i) {
            case 0:
               bFound = false;

               for(int i2 = 0; i2 < Player.allEntities.size(); ++i2) {
                  if ((c = (Item)Player.allEntities.get(i2)) != null && c.kind == 4 && c.itemId == i1) {
                     chestName = c.baseName;
                     autoOpenChest = true;
                     MapScreen.setNotice(new StringBuffer("Bắt đầu auto mở ").append(chestName).toString(), Fonts.noticeFont);
                     bFound = true;
                     break;
                  }
               }

               if (!bFound) {
                  MapScreen.setNotice("Không tìm thấy rương cần auto", Fonts.noticeFont);
               }
               break;
            case 1:
               bFound = false;

               for(int i3 = 0; i3 < GameScene.entities.size(); ++i3) {
                  if ((c1 = (Character)GameScene.entities.get(i3)) != null && c1.kind == 1 && c1.state != 0 && c1.speciesId == i1) {
                     BossFinder.bossLabel = c1.name;
                     BossFinder.searching = true;
                     MapScreen.setNotice(new StringBuffer("Bắt đầu AutoFocus ").append(BossFinder.bossLabel).toString(), Fonts.noticeFont);
                     bFound = true;
                     break;
                  }
               }

               if (!bFound) {
                  MapScreen.setNotice("Không tìm thấy mục tiêu, vui lòng thử lại", Fonts.noticeFont);
               }
               break;
            case 2:
               showMainMenu();
               break;
            case 3:
               if (autoOpenChest) {
                  autoOpenChest = false;
                  MapScreen.setNotice("Tắt Auto Mở rương", Fonts.noticeFont);
               } else {
                  showChestMenu();
               }
               break;
            case 4:
               if (BossFinder.searching) {
                  BossFinder.searching = false;
                  MapScreen.setNotice("Tắt AutoFocus", Fonts.noticeFont);
                  showMainMenu();
               } else {
                  BossFinder.searching = true;
                  MapScreen.setNotice("Bật AutoFocus", Fonts.noticeFont);
                  showMainMenu();
               }
               break;
            case 5:
               ObjectList c2 = new ObjectList();
                c2.add(new ActionButton("Skill Lv5", 11, AutoBot.settings));
                c2.add(new ActionButton("Skill Lv10", 13, AutoBot.settings));
                c2.add(new ActionButton("Skill Lv15", 15, AutoBot.settings));
                c2.add(new ActionButton("Skill Lv20", 17, AutoBot.settings));
                c2.add(new ActionButton("Skill Lv25", 19, AutoBot.settings));
               boolean k = false;

               for(int i4 = 0; i4 < Player.listA.size(); ++i4) {
                  Item3 gx;
                  if ((gx = (Item3)Player.listA.get(i4)) != null && gx.flag == 1 && gx.subKind == 0 && gx.kind19 == 1) {
                     k = true;
                  }
               }

               if (k) {
                  c2.add(new ActionButton("Trái ác quỷ", 21, AutoBot.settings));
               } else {
                  c2.add(new ActionButton("Không có kỹ năng Ác Quỷ", 69, AutoBot.settings));
               }

               if (AutoBot.buffer != null) {
                  c2.add(new ActionButton((!AutoBot.active ? "Bật" : "Tắt") + " Copy Skin", 39, AutoBot.settings));
               } else {
                  c2.add(new ActionButton("Bạn chưa chọn Skin", 6969, AutoBot.settings));
               }

               Game.dialogs.show(c2, 2, "Lam Khoa");
               break;
            case 6:
               if (TargetAssist.enabled = !TargetAssist.enabled) {
                  TargetAssist.cursorX = GameScene.session.sayEntry;
                  TargetAssist.cursorY = GameScene.session.useEntry;
                  TargetAssist.delay = Game.world.currentMap;
                  MapScreen.setNotice("Bật Tàn sát", Fonts.noticeFont);
               } else {
                  MapScreen.setNotice("Tắt Tàn sát", Fonts.noticeFont);
               }

                showMainMenu();
               break;
            case 7:
                    AutoBot.reversed = !AutoBot.reversed;
                    MapScreen.setNotice(new StringBuffer(String.valueOf(AutoBot.reversed ? "Bật" : "Tắt")).append(" dùngskillcơbảnphím1").toString(), Fonts.noticeFont);
                    showMainMenu();
               break;
            case 8:
               sellPurpleItems = !sellPurpleItems;
               MapScreen.setNotice(new StringBuffer(String.valueOf(sellPurpleItems ? "Bật" : "Tắt")).append(" bán đồ tím").toString(), Fonts.noticeFont);
               showChestMenu();
               break;
            case 9:
               if (!QuestAutomation.enabled && !TargetAssist.enabled) {
                  Game.showMessage("Chọn vị trí và phạm vi thích hợp --> Bật tàn sát --> Bật AutoNhậnTrảNVL");
               } else {
                  QuestAutomation.enabled = !QuestAutomation.enabled;
                  MapScreen.setNotice(new StringBuffer(String.valueOf(QuestAutomation.enabled ? "Bật" : "Tắt")).append(" Auto nhận trả NVL").toString(), Fonts.noticeFont);
                  showMainMenu();
               }
               break;
            case 10:
               if (AutoBot.useFixedTarget = !AutoBot.useFixedTarget) {
                  AutoBot.useOriginalTarget = false;
                  AutoBot.targetX = GameScene.session.sayEntry;
                  AutoBot.targetY = GameScene.session.useEntry;
               }

                    MapScreen.setNotice(new StringBuffer(String.valueOf(AutoBot.useFixedTarget ? "Bật" : "Tắt")).append(" Auto Gom Quái").toString(), Fonts.noticeFont);
                    showMainMenu();
               break;
            case 11:
               ObjectList c3 = new ObjectList();

               for(int i5 = 0; i5 < 5; ++i5) {
                  c3.add(new ActionButton(GameTexts.roleNames[i5 + 1], 12, i5, this));
               }

               Game.dialogs.show(c3, 2, "Select Class");
               break;
            case 12:
               for(int i6 = 0; i6 < 3; ++i6) {
                  PaletteRemap.singleRemapA[i6] = (PaletteRemap.remapTable2[i1][i6]);
               }
               break;
            case 13:
               ObjectList c4 = new ObjectList();

               for(int i7 = 0; i7 < 5; ++i7) {
                  c4.add(new ActionButton(GameTexts.roleNames[i7 + 1], 14, i7, this));
               }

               Game.dialogs.show(c4, 2, "Select Class");
               break;
            case 14:
               for(int i8 = 0; i8 < 3; ++i8) {
                  PaletteRemap.singleRemapA[i8] = (PaletteRemap.remapTable3[i1][i8]);
               }
               break;
            case 15:
               ObjectList c5 = new ObjectList();

               for(int i9 = 0; i9 < 5; ++i9) {
                  c5.add(new ActionButton(GameTexts.roleNames[i9 + 1], 16, i9, this));
               }

               Game.dialogs.show(c5, 2, "Select Class");
               break;
            case 16:
               for(int i10 = 0; i10 < 3; ++i10) {
                  PaletteRemap.singleRemapA[i10] = (PaletteRemap.remapTable4[i1][i10]);
               }

               break;
            case 17:
               ObjectList c6 = new ObjectList();

               for(int i11 = 0; i11 < 5; ++i11) {
                  c6.add(new ActionButton(GameTexts.roleNames[i11 + 1], 18, i11, this));
               }

               Game.dialogs.show(c6, 2, "Select Class");
               break;
            case 18:
               for(int i12 = 0; i12 < 3; ++i12) {
                  PaletteRemap.singleRemapA[i12] = (PaletteRemap.remapTable5[i1][i12]);
               }

               break;
            case 19:
               ObjectList c7 = new ObjectList();

               for(int i13 = 0; i13 < 5; ++i13) {
                  c7.add(new ActionButton(GameTexts.roleNames[i13 + 1], 20, i13, this));
               }

               Game.dialogs.show(c7, 2, "Select Class");
               break;
            case 20:
               for(int i14 = 0; i14 < 3; ++i14) {
                  PaletteRemap.singleRemapA[i14] = (PaletteRemap.remapTable6[i1][i14]);
               }

               break;
            case 21:
               ObjectList c8 = new ObjectList();
               c8.add(new ActionButton("Sét", 22, 0, this));
               c8.add(new ActionButton("Nham", 22, 1, this));
               c8.add(new ActionButton("Chấn", 22, 2, this));
               Game.dialogs.show(c8, 2, "Select kỹ năng");
               break;
            case 22:
               for(int i15 = 0; i15 < 2; ++i15) {
                  PaletteRemap.singleRemapB[i15] = (PaletteRemap.remapTable7[i1][i15]);
               }

               break;
            case 23:
               showRangeMenu();
               break;
            case 24:
               TargetAssist.radius += i1;
               if (TargetAssist.radius <= 150) {
                  TargetAssist.radius = 150;
               }

               if (TargetAssist.radius > 9999) {
                  TargetAssist.radius = 9999;
               }

               if (i1 == -1) {
                  TargetAssist.radius = 250;
               }

               showRangeMenu();
               break;
            case 25:
               showSpeedMenu();
               break;
            case 26:
               AutoBot.delay -= (long)i1;
               if (AutoBot.delay <= 0L) {
                  AutoBot.delay = 1L;
               }

               if (AutoBot.delay >= 100L) {
                         AutoBot.delay = 99L;
               }

               showSpeedMenu();
               break;
            case 27:
               ServerSettingsForm c9;
               (c9 = ServerSettingsForm.getInstance()).useChoice.setSelectedIndex(0, c9.enabled);
               c9.navigator.show(c9.form);
               break;
            case 28:
               AutoBot.autoExit = !AutoBot.autoExit;
               MapScreen.setNotice((new StringBuffer(String.valueOf(AutoBot.autoExit ? "Bật" : "Tắt"))).append(" hồi sinh beri").toString(), Fonts.noticeFont);
               showMainMenu();
               break;
            case '\u001d':
               ObjectList c10 = new ObjectList();
               c10.add(new ActionButton((!QuestAutomation.enabled ? "Bật" : "Tắt") + " auto NVL", 9, 0, this));
               c10.add(new ActionButton((!QuestAutomation.ready ? "Bật" : "Tắt") + "chỉđánhquáichưahoànthành", 30, 0, this));
               Game.dialogs.show(c10, 2, "Auto NVL");
               break;
            case '\u001e':
               QuestAutomation.ready = !QuestAutomation.ready;
               MapScreen.setNotice(new StringBuffer(String.valueOf(QuestAutomation.ready ? "Bật" : "Tắt")).append("chỉđánhquáichưahoànthành").toString(), Fonts.noticeFont);
               break;
            case '\u001f':
               if (AutoBot.useOriginalTarget = !AutoBot.useOriginalTarget) {
                  AutoBot.useFixedTarget = false;
               }

               MapScreen.setNotice((new StringBuffer(String.valueOf(AutoBot.useOriginalTarget ? "Bật " : "Tắt "))).append("đóng băng quái").toString(), Fonts.noticeFont);
               showMainMenu();
               break;
            case ' ':
               ( Game.chatBox).addMessage("0", "MEOW: ", "Cảm ơn ae đã tin tưởng sử dụng", ((byte)(0)), false);
               ( Game.chatBox).addMessage("0", "", "Không khuyến khích dùng mod vì có nhiều nguy cơ", ((byte)(0)), false);
               ( Game.chatBox).addMessage("0", "", "Chúc ae chơi game vui vẻ", ((byte)(0)), false);
               ( Game.chatBox).addMessage("1", "Tàn sát: ", "Khi bật nhân vật sẽ tự đánh trong phạm vi(vòng tròn đen)", ((byte)(0)), false);
               ( Game.chatBox).addMessage("1", "", "- Có thể tùy chỉnh trong phần phạm vi đánh", ((byte)(0)), false);
               ( Game.chatBox).addMessage("1", "", "- Ưu tiên quái gần nhân vật", ((byte)(0)), false);
               ( Game.chatBox).addMessage("1", "", "- Khi up nên bật chức năng này. Chức năng này tách biệt với tự đánh của game. Up ngon hơn tự đánh của game", ((byte)(0)), false);
               ( Game.chatBox).addMessage("1", "", "- Nên để phạm vi đánh vừa phải để an toàn", ((byte)(0)), false);
               ( Game.chatBox).addMessage("2", "Gom quái: ", "Nên gom ở giữa map để gom được nhiều quái nhất", ((byte)(0)), false);
               ( Game.chatBox).addMessage("2", "", "Không nên dùng vì có thể bị ban", ((byte)(0)), false);
               ( Game.chatBox).addMessage("3", "Chỉ dùng skill phím 1: ", "Bật kèm Tàn sát, nhân vật sẽ chỉ dùng skill ở phím 1", ((byte)(0)), false);
               ( Game.chatBox).addMessage("3", "", "- Thích hợp cho việc up riêng một skill 2 hoặc 3", ((byte)(0)), false);
               ( Game.chatBox).addMessage("4", "Hồi sinh Beri: ", "Khi nhân vật chết sẽ random từ 15-30s sau sẽ hồi sinh", ((byte)(0)), false);
               ( Game.chatBox).addMessage("4", "", "- Nên bật kèm Tàn sát vì sau khi hồi sinh nếu không bật nhân vật sẽ chỉ đứng im", ((byte)(0)), false);
               ( Game.chatBox).addMessage("5", "Auto Nhận Trả NVL: ", "Tìm vị trí gần tất cả các loại quái trong NVL", ((byte)(0)), false);
               ( Game.chatBox).addMessage("5", "", "- Bật Tàn sát tại vị trí thích hợp và chỉnh phạm vi đánh vừa phải", ((byte)(0)), false);
               ( Game.chatBox).addMessage("5", "", "- Cuối cùng bật Auto Nhận Trả NVL", ((byte)(0)), false);
               break;
            case '!':
               if (AutoController.active = !AutoController.active) {
                  AutoController.moveNeeded = true;
                  AutoController.targetMap = Game.world.currentMap;
                  AutoController.pendingState = TileMap.versionMajor;
                  MapScreen.setNotice(new StringBuffer("Goback ").append(TileMap.getName(AutoController.targetMap)).append(" K").append(AutoController.pendingState + 1).toString(), Fonts.noticeFont);
               } else {
                  MapScreen.setNotice("Tắt Goback", Fonts.noticeFont);
               }

               showGobackMenu();
               break;
            case '\"':
               if (AutoController.menuOpen = !AutoController.menuOpen) {
                  MapScreen.setNotice("Đã bật mua Súp + Cola tại làng khi Goback", Fonts.noticeFont);
               } else {
                  MapScreen.setNotice("Tắt mua supscola khi goback", Fonts.noticeFont);
               }

               showGobackMenu();
               break;
            case '#':
               AutoLoginPrompt.visible = !AutoLoginPrompt.visible;
               showMainMenu();
               break;
            case '$':
               showGobackMenu();
               break;
            case '%':
               if (!AutoController.menuOpen) {
                  Game.showMessage("Phải bật chức năng mua thức ăn trước");
                  break;
               }

               if (i1 == 1) {
                  AutoController.grillEnabled = !AutoController.grillEnabled;
                  showGobackMenu();
               }

               if (i1 == 2) {
                  AutoController.soupEnabled = !AutoController.soupEnabled;
                  showGobackMenu();
               }

               if (i1 == 3) {
                  AutoController.colaEnabled = !AutoController.colaEnabled;
                  showGobackMenu();
               }
               break;
            case '&':
               if (i1 == 1) {
                  AutoController.stockThreshold += 100;
                  if (AutoController.stockThreshold > 999) {
                     AutoController.stockThreshold = 999;
                  }
               }

               if (i1 == 2) {
                  AutoController.stockThreshold -= 100;
                  if (AutoController.stockThreshold < 100) {
                     AutoController.stockThreshold = 100;
                  }
               }

               showGobackMenu();
               break;
            case '\'':
               AutoBot.active = !AutoBot.active;
               showMainMenu();
               break;
            case '(':
               break;
            case ')':
               ObjectList c11 = new ObjectList();
               c11.add(new ActionButton((!Position.loaded ? "Bật" : "Tắt") + " auto TimeSkip", 42, 0, this));
               c11.add(new ActionButton((!Position.ready ? "Bật" : "Tắt") + " auto Liên tầng", 42, 1, this));
               Game.dialogs.show(c11, 2, "Auto Phó bản");
               break;

            case '*':
               if (i1 == 0) {
                  Position.loaded = !Position.loaded;
                  Position.ready = false;
               }

               if (i1 == 1) {
                  Position.ready = !Position.ready;
                  Position.loaded = false;
               }
               break;
            default:
                    MapScreen.setNotice((AutoBot.intsToString(AutoBot.titleCodes)), Fonts.noticeFont);
        }

    }

   

    public static void clears() {
        autoOpenChest = false;
        chestUseActive = false;
        sellActive = false;
        chestUseTime = 0L;
        sellStartTime = 0L;
        chestName = null;
        sellPurpleItems = false;
        chestRemaining = 0;
    }

   

}
