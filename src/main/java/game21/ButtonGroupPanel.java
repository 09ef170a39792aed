/*
 * Base for panels with a row of Widget buttons. It keeps the purpose byte in kind, holds the panel
 * bounds that subclasses fill in, and computes button positions from those bounds. Subclasses must
 * set originX, originY, width and height before calling either layoutButtons.
 */
package game21;

public class ButtonGroupPanel extends BaseScreen {

	public ButtonGroupPanel(byte purpose)
    {
		this.kind = purpose;
    }

	public final void resetMode()
	{
		MainCanvas.drawY = 2;
	}

	public void layoutButtons(int offsetY, ObjectList widgets)
	{
		if (widgets == null) {
			return;
		}

		// One button is centred. With more, columns 0 and 1 sit evenly on either side of the
		// centre. Example with defaultBoxWidth 60: startX is centre − 35, so column 1 is at centre
		// + 35.
		if (widgets.size() > 0) {
			int slotCount = widgets.size();
			if (slotCount == 1) {
				startX = originX + width/2;
				gap = 0;
			} else {
				gap = 10;
				startX = originX + width/2  - (gap/2) - Widget.defaultBoxWidth/2;
			}
			for (int i = 0; i < slotCount; i++) {
				Widget w;
				(w = (Widget)widgets.get(i)).hovered = false;
				// A third button gets its own row, centred across the panel. Other rows move down
				// by defaultBoxHeight + 5 for each pair.
				if (slotCount == 3 && i == 2) {
					w.configure(
						originX + width/2,
						originY + height-Widget.defaultBoxHeight - (((slotCount-1)/2) * (Widget.defaultBoxHeight+5)) + Widget.defaultBoxHeight/2 + 2 + (i/2)*(Widget.defaultBoxHeight+5) + offsetY - 5,
						null,
						w.text);		
			    } else {
					w.configure(
						startX + ((i%2) * (Widget.defaultBoxWidth+gap)),
						originY + height - (Widget.defaultBoxHeight/2) - ( ( ((slotCount-1)/2) * Widget.defaultBoxHeight) + 5 ) + 2 + (i/2)*(Widget.defaultBoxHeight+5) + offsetY - 5,
						null,
						w.text);	    			
		    	}
				
				// Only the first button starts hovered, which matches a key selection index of 0
				// on devices without a pointer.
				if (i == 0 && !MainCanvas.hasPointerEvents) {
					w.hovered = true;
				}			
	        }	
		}
	}
	
	public final void layoutButtons(ObjectList widgets)
	{
		if (widgets == null) {
			return;
		}

		if (widgets.size() > 0) {
			int slotCount = widgets.size();
			if (slotCount == 1) {
				startX = originX + width/2;
				gap = 0;
			} else {
				gap = 10;
				startX = originX + width/2  - (gap/2) - Widget.defaultBoxWidth/2;
			}
			for (int i = 0; i < slotCount; i++) {
				Widget w;
				(w = (Widget)widgets.get(i)).hovered = false;
				if (slotCount == 3 && i == 2) {
					// Unlike the offset version, every button gets the same y near the bottom edge
					// of the screen, whatever the count.
					w.configure(
						originX + width/2,
						GameCanvas.screenHeight - (Widget.defaultBoxHeight/2) + 2,
						null,
						w.text);		
			    } else {
					w.configure(
						startX + ((i%2) * (Widget.defaultBoxWidth+gap)),
						GameCanvas.screenHeight - (Widget.defaultBoxHeight/2) + 2,
						null,
						w.text);	    			
		    	}
				
				if (i == 0 && !MainCanvas.hasPointerEvents) {
					w.hovered = true;
				}			
	        }	
		}
	}

    public void onRelease(int whichButton, int itemIndex) 
	{
    }

    public void paint(Painter g)
	{
    }

    private int startX      = 0;
    private int gap         = 0;
    
    public byte kind;
    public int originX;
    public int originY;
    public int width = 0;
	public int height = 0;
	public int padding = 0;

	
}
