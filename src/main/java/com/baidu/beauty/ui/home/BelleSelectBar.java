/*
 * Shows six buttons from a layout and tracks which one is selected. initView inflates the layout
 * into this view, finds each button by id and gives it a SelectBarClickListener that carries the
 * button's index. setButtonFocused then marks the button at a given index as selected and clears
 * the one remembered in selectedIndex.
 */
package com.baidu.beauty.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;

import com.baidu.beauty.R;

import unnamed.BaseView;
import unnamed.SelectBarClickListener;

public class BelleSelectBar extends BaseView {
    
    private int         buttonCount;
    private int[]       buttonIds;
    private Button[]    buttons;
    /**
     * Holds -1 until setButtonFocused first runs, then the index passed in the latest call.
     */
    private int         selectedIndex = -1;
    private static int[] labelResIds;
    
    /**
     * Static entry point that hands an event object to the inherited dispatchEvent of the given
     * bar.
     */
    public static void dispatchTo(BelleSelectBar view, Object e) {
        view.dispatchEvent(e);
    }
    public BelleSelectBar(Context context) {
        super(context);
    }

    public BelleSelectBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected final void initView() {
        
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.belleselectbar, this, true);
        
        buttonCount = 6;
        
        // The order here sets each button's index, because the listener for button i gets position
        // i in this array.
        buttonIds = new int[] {R.id.btnBelleBarButton0, R.id.btnBelleBarButton1, R.id.btnBelleBarButton2, R.id.btnBelleBarButton3, R.id.btnBelleBarButton4,
                R.id.btnBelleBarButton5};
        
        labelResIds = new int[] {R.string.app_belle_sel_0, R.string.app_belle_sel_1, R.string.app_belle_sel_2, R.string.app_belle_sel_3, R.string.app_belle_sel_4,
                R.string.app_belle_sel_5};
        
        buttons = new Button[this.buttonCount];
        
        // The loop runs buttonCount times, so buttonIds needs at least that many ids.
        for (int i = 0; i < buttons.length; i++) {
            
            Button btn = (Button) findViewById(buttonIds[i]);
            btn.setOnClickListener(new SelectBarClickListener(this, i));
        }
    }
    
    /**
     * btnIndex indexes buttonIds, so any value outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException. For example, with 2 selected, calling with 4 selects button
     * 4, clears button 2 and stores 4. Calling again with the index already selected only sets
     * that button selected again.
     */
    public void setButtonFocused(int btnIndex){  
        
        Button getFocusBtn = ((Button) findViewById(buttonIds[btnIndex]));  //即将获得焦点
       
        // The new button is set before the old one is cleared, so when the index is unchanged the
        // button stays selected.
        getFocusBtn.setSelected(true);
        if(selectedIndex == -1 ){
            selectedIndex = btnIndex;
        }else if(selectedIndex != btnIndex){
            Button selectedBtn = ((Button) findViewById(buttonIds[selectedIndex])); //即将失去焦点
            selectedBtn.setSelected(false); 
            selectedIndex = btnIndex;
        }
        
        
    }
    

}
