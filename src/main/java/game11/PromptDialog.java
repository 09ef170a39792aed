/*
 * Builds a modal dialog that asks either for one line of text or for several labelled text
 * entries, and sends the entered strings through CommandSender. setupPrompt or setupChoices must
 * run before drawing or updating, because they create textField or options, compute the geometry
 * and set choiceMode, which every later method checks. Each frame, onUpdate runs triggerOption for
 * up/down key moves, then updateHover, then the inputs' own updates. Layout reuses inherited
 * fields: x holds the dialog width, y its height, width its left edge and height its top edge.
 * titleSpace and padding are static, so every instance shares them.
 */
package game11;

public final class PromptDialog extends Widget {
  /**
   * detailLines holds the wrapped details text, drawn below the choice rows; it is null when there
   * are no details.
   */
  private String title,detailLines[];
  public Settings textField,options[];
  private Scrollbar scrollBar;
  private Button closeButton;
  /**
   * Selects which inputs are drawn, updated and submitted: the options array when true, the single
   * textField when false.
   */
  private boolean choiceMode = false;
  /**
   * Sent with the collected strings on submit; only setupChoices assigns it.
   */
  private short actionId;
  private Fonts font = Fonts.defaultFont;
  /**
   * Static, so every constructor call overwrites them for all dialogs; titleSpace stays 0 without
   * pointer events.
   */
  private static int titleSpace, padding;
  /**
   * Shared fallback for setupChoices; the most recent constructor call replaces it.
   */
  private static Button okButton;
  
  /**
   * Zeroes the shared spacing, so later layouts add nothing for title or padding until a
   * constructor sets them again.
   */
  public static void resetLayout() { titleSpace = padding = 0; }
  
  static{ Static.regClass(9); initStatics();  }
  
  /**
   * Registers value 113 with IntList, then zeroes the shared spacing.
   */
  public static void initStatics() {
    IntList.add(113);
    resetLayout();
  }
  
  /**
   * The close button carries id -1 and the done button id 0; onHover dispatches on these ids.
   */
  public PromptDialog() {
    closeButton = new Button(GameText.closeLabel,-1);
    okButton = new Button(GameText.doneLabel,0);
    padding = 15;
    if(MainCanvas.hasPointerEvents) {
      titleSpace = Button.defaultHeight + 5;
    }
  }
  
  /**
   * Id -1 closes this dialog by clearing MainCanvas.dialog, or MainCanvas.overlay when no dialog
   * is set. Id 0 submits, and any other id is only passed to the superclass.
   */
  public final void onHover(int id,int data) {
    switch(id){
      case-1:
        if(MainCanvas.dialog!=null) {
          MainCanvas.dialog = null;
        }else{
          MainCanvas.overlay = null;
        }
        break;
      case 0:
        String[] value;
        // Choice mode sends one string per option, in row order; the text prompt sends a
        // one-element array, or nothing if no field exists.
        if(options!=null) {
          value = new String[options.length];
          for(int i=0; i<options.length; i++)
            value[i] = options[i].getText();
        }else{
          if(textField==null) return;
          value = new String[1];
          value[0] = textField.getText();
        }
        CommandSender.getInstance().sendStringArray(actionId,value);
        // Closes every screen before showing the wait notice, so the notice is not stacked under
        // this dialog.
        MainCanvas.closeAllScreens();
        MainCanvas.showNotice(GameText.pleaseWaitMessage,true);
        break;
    }
    super.onHover(id,data);
  }
  
  /**
   * Without a label button the dialog field is cleared, and in pointer mode no confirm button is
   * placed.
   */
  public final void setupPrompt(String message,Button label,boolean pwdMode,String title) {
    scrollBar = null;
    choiceMode = false;
    defaultButton = focusedItem = altButton = null;
    if(label==null) MainCanvas.dialog = null;
    // Dialog width is the screen width less 30, capped at 200; for example, a 240-wide screen
    // gives 210, which is capped to 200.
    x = GameView.screenWidth-30;
    if(x>200) x = 200;
    labels = font.wrapText(message,x-20);
    this.title = title;
    // Height grows 15 per wrapped line. For example, 3 lines with lineHeight 14, bottomBarHeight
    // 20, titleSpace 0 and padding 15 give 45+10+14+20+15 = 104.
    y = 15*labels.length+10+Settings.getLineHeight()+MainCanvas.bottomBarHeight;
    y += titleSpace+padding;
    width = GameView.centerX-x/2;
    // The top edge is chosen so the dialog's bottom sits 15 pixels below the screen height minus
    // two bottom bars.
    height = ((GameView.screenHeight-(MainCanvas.bottomBarHeight<<1))-y)+15;
    // The field sits one field height plus 8 above the bottom, and further up by titleSpace to
    // leave room for the button row.
    textField = new Settings(width+10,(y+height)-titleSpace-(Settings.getLineHeight()+8),x-20);
    textField.setMaxLength(100);
    if(pwdMode) {
      // pwdMode switches the field to input mode 1.
      textField.setInputMode(1);
    }
    textField.setText("");
    if(MainCanvas.hasPointerEvents) {
      if(label!=null) label.place(width+x/2,(y+height)-Button.defaultHeight/2-5,null,label.label);
      closeButton.place(width+x-13,height+13,InfoPanel.frameTop,"");
      focusedItem = closeButton;
      defaultButton = label;
      textField.title = message;
      if(MainCanvas.canShowTouchUi()) {
        textField.setSelected(true);
      }
      savedFocus = focusedItem;
      savedDefault = defaultButton;
    }else{
      // Keypad devices get no on-screen buttons: close becomes the default soft key and the label
      // the alternate one, and focus goes to the field.
      altButton = label;
      defaultButton = closeButton;
      textField.setSelected(true);
      focusedItem = textField.focusTarget;
    }
  }
  
  /**
   * values must not be empty, because the first option is selected in keypad mode; a null ok uses
   * the shared okButton.
   */
  public final void setupChoices(String[] values,String message,short actionId,Button ok,String details) {
    if(ok==null) ok = okButton;
    scrollBar = null;
    detailLines = null;
    this.actionId = actionId;
    choiceMode = true;
    defaultButton = focusedItem = altButton = null;
    x = GameView.screenWidth-30;
    if(x>160) x = 160;
    options = new Settings[values.length];
    labels = values;
    title = message;
    // Each choice row takes one line height plus 18 pixels.
    y = MainCanvas.bottomBarHeight+labels.length*(Settings.getLineHeight()+18)+6;
    y += (titleSpace+padding);
    if(details!=null&&details.length()>0) {
      detailLines = Fonts.smallFont.wrapText(details,x-10);
      y += MainCanvas.lineHeight*detailLines.length;
    }
    // content taller than the screen is clipped and scrolled
    int paneHeight = 0;
    // Pointer screens lose one bottom bar and keypad screens two. When the content is taller, the
    // dialog is clamped and the full height is kept in paneHeight for scrolling.
    if(MainCanvas.hasPointerEvents) {
      if(y>GameView.screenHeight-MainCanvas.bottomBarHeight) {
        paneHeight = y;
        y = GameView.screenHeight-MainCanvas.bottomBarHeight;
      }
    }else{
      if(y>GameView.screenHeight-(MainCanvas.bottomBarHeight<<1)) {
        paneHeight = y;
        y = GameView.screenHeight-(MainCanvas.bottomBarHeight<<1);
      }
    }
    width = GameView.centerX-x/2;
    height = ((GameView.screenHeight-(MainCanvas.bottomBarHeight<<1))-y)+15;
    if(paneHeight>0) {
      if(MainCanvas.hasPointerEvents) {
        height = ((GameView.screenHeight-MainCanvas.bottomBarHeight)-y)+15;
      }else{
        height = ((GameView.screenHeight-(MainCanvas.bottomBarHeight<<1))-y)+15;
      }
      // The scroll range is the clipped-off part, paneHeight minus the visible height.
      scrollBar = new Scrollbar(width,height,x,y,paneHeight-y,true);
    }
    for(int i=0; i<options.length; i++) {
      // Rows start below the title, padding and one bottom bar, at the same spacing used for the
      // labels.
      options[i] = new Settings(width+10,height+8+i*(Settings.getLineHeight()+18)+padding+MainCanvas.bottomBarHeight,x-20);
      options[i].setText("");
    }
    if(MainCanvas.hasPointerEvents) {
      closeButton.place(width+x-13,height+13,InfoPanel.frameTop,"");
      focusedItem = closeButton;
      ok.place(width+x/2,(y+height)-Button.defaultHeight/2-3,null,ok.label);
      defaultButton = ok;
      if(MainCanvas.canShowTouchUi()) {
        options[0].setSelected(true);
        savedFocus = focusedItem;
        savedDefault = defaultButton;
      }
    }else{
      altButton = ok;
      defaultButton = closeButton;
    }
    // In keypad mode the first option is always selected and focused, so up/down keys have a
    // starting row.
    if(MainCanvas.hasPointerEvents == false) {
      options[0].setSelected(true);
      focusedItem = options[0].focusTarget;
    }
  }
  
  /**
   * When scrolling, content is clipped to the body area and shifted up by the scrollbar target
   * before the labels and inputs are drawn.
   */
  public final void draw(Painter g) {
    MainCanvas.drawScene(g);
    Dialog.drawFrame(g,width,height,x,y,(byte)2,4);
    g.setColor(0xFFF3B74E);
    g.fillRoundRect(width+15,height+5,x-25,16);
    Fonts.titleFont.drawText(g,title,width+x/2,height+5+2,2);
    int labelY = height+padding+MainCanvas.bottomBarHeight;
    if(scrollBar!=null) {
      if(MainCanvas.hasPointerEvents) {
        g.setClip(width,labelY-MainCanvas.bottomBarHeight/2,x,(y-(MainCanvas.bottomBarHeight<<1))-MainCanvas.bottomBarHeight/2);
      }else{
        g.setClip(width,labelY-MainCanvas.bottomBarHeight/2,x,(y-MainCanvas.bottomBarHeight)-MainCanvas.bottomBarHeight/2);
      }
      g.translate(0,-scrollBar.target);
    }
    int detailY;
    if(choiceMode) {
      for(int i=0; i<options.length; i++) {
        // Labels are centred on the screen's horizontal middle, each drawn just above its input
        // row.
        font.drawText(g,labels[i],GameView.screenWidth/2,(labelY-5)+i*(Settings.getLineHeight()+18),2);
        options[i].drawContents(g);
      }
      if(detailLines!=null) {
        detailY = ((labelY-5)+(options.length*(Settings.getLineHeight()+18)));
        for(int i=0; i<detailLines.length; i++) {
          Fonts.detailFont.drawText(g,detailLines[i],width+5,detailY+(i*MainCanvas.lineHeight),0);
        }
      }
    }else{
      for(int i=0; i<labels.length; i++) {
        font.drawText(g,labels[i],GameView.screenWidth/2,labelY+i*15-5,2);
      }
      textField.draw(g);
    }
    if(scrollBar!=null) {
      MainCanvas.drawScene(g);
    }
    super.drawChildren(g);
  }
  
  /**
   * Passes the command to the first selected option only, or to the text field.
   */
  public final void onCommand(int direction) {
    if(choiceMode) {
      for(int i=0; i<options.length; i++) {
        if(options[i].isSelected()) {
          options[i].onCommand(direction);
          break;
        }
      }
    }else{
      textField.onCommand(direction);
    }
  }
  
  public final void onUpdate() {
    triggerOption();
    updateHover();
    if(choiceMode) {
      if(scrollBar!=null) {
        scrollBar.step();
      }
      for(int i=0; i<options.length; i++) {
        options[i].onUpdate();
      }
    }else if(textField!=null) {
      textField.onUpdate();
      // Keypad focus is pulled back to the text field every frame, so focus cannot drift to
      // another item.
      if(!MainCanvas.hasPointerEvents&&focusedItem!=textField.focusTarget) {
        focusedItem = textField.focusTarget;
      }
    }
    super.onUpdate();
  }
  
  /**
   * Key 8 moves the selection down and key 2 moves it up, wrapping at both ends. Each key is
   * released after use, so one press moves the selection by one row.
   */
  public final void triggerOption() {
    if(choiceMode) {
      int i;
      if(MainCanvas.keyDown[8]) {
        for(i=0; i<options.length; i++) {
          if(!options[i].isSelected()) continue;
          options[i].setSelected(false);
          if(i<options.length-1) {
            options[i+1].setSelected(true);
            if(!MainCanvas.hasPointerEvents) {
              focusedItem = options[i+1].focusTarget;
            }
            if(scrollBar!=null) {
              // Scrolls so the new row sits a quarter of the dialog height below the top. For
              // example, with row pitch 32, index 3 and y 200, the position is 96 - 50 = 46.
              scrollBar.setPosition(((i+1)*(Settings.getLineHeight()+18))-y/4);
            }
          }else{
            options[0].setSelected(true);
            if(!MainCanvas.hasPointerEvents) {
              focusedItem = options[0].focusTarget;
            }
            if(scrollBar!=null) {
              scrollBar.setPosition(0);
            }
          }
          break;
        }
        // The key is released even when no option is selected and nothing moved.
        MainCanvas.releaseKeyDown(8);
      }else if(MainCanvas.keyDown[2]) {
        for(i=0; i<options.length; i++) {
          if(!options[i].isSelected()) continue;
          options[i].setSelected(false);
          if(i>0) {
            options[i-1].setSelected(true);
            if(!MainCanvas.hasPointerEvents) {
              focusedItem = options[i-1].focusTarget;
            }
            if(scrollBar!=null) {
              scrollBar.setPosition(((i-1)*(Settings.getLineHeight()+18))-y/4);
            }
          }else{
            options[options.length-1].setSelected(true);
            if(!MainCanvas.hasPointerEvents) {
              focusedItem = options[options.length-1].focusTarget;
            }
            if(scrollBar!=null) {
              scrollBar.setPosition(scrollBar.maxPosition);
            }
          }
          break;
        }
        MainCanvas.releaseKeyDown(2);
      }
    }
    super.triggerOption();
    updateFocus();
  }
  
  /**
   * When a scrollbar exists, options get hit-tested with the scroll offset only while the pointer
   * is inside the clipped body, so hidden rows cannot be hit.
   */
  public final void updateHover() {
    if(choiceMode) {
      if(scrollBar==null) {
        for(int i=0; i<options.length; i++) {
          options[i].updateHover();
        }
      }else{
        scrollBar.updatePrimary();
        int labelY = height+padding+MainCanvas.bottomBarHeight/2;
        if(MainCanvas.isPointerAt(width,labelY,x,(y-(MainCanvas.bottomBarHeight<<1)))) {
          for(int i=0; i<options.length; i++) {
            options[i].updateScroll(scrollBar.target);
          }
        }
      }
    }else if(textField!=null) {
      textField.updateHover();
    }
    super.updateHover();
  }
  
  /**
   * Also drops the shared okButton, so setupChoices needs a non-null ok until a constructor
   * creates a new one.
   */
  public static void clears() { titleSpace = padding = 0; okButton = null; }
}
