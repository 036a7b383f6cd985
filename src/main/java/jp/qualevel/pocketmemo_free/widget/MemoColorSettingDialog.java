/*
 * Shows a dialog of five background and five text colour buttons, each painted with its slot from
 * the shared Memo.colorSetting. onCreate builds the view, paints and wires the buttons, and
 * creates the colour picker. Clicking a button records it as the one being edited and opens the
 * picker preset to that slot's colour. When the picker reports a colour, the button is repainted
 * and the slot in Memo.colorSetting is overwritten at once, so the OK button only notifies the
 * listener.
 */
package jp.qualevel.pocketmemo_free.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Iterator;

import jp.qualevel.android.widget.SimpleColorPickerDialog;
import jp.qualevel.pocketmemo_free.R;
import jp.qualevel.pocketmemo_free.data.Memo;

public class MemoColorSettingDialog extends Dialog implements View.OnClickListener {
	private MemoColorSettingListener mListener;

	@Override
	public void onClick(View v) {
		// Remembered here because the picker callback carries only the colour; setBackgroundColor
		// reads this button to know which slot to change.
		mNowEditButton = (Button)v;

		// A view that is in neither map opens the picker with a fully transparent colour.
		int color = Color.TRANSPARENT;
		// Each map turns a button id into a slot index from 0 to 4; for example buttonColorText_03
		// maps to 2, so the picker opens with textColors[2].
		if(mButtonBackgroundsMap.containsKey(v.getId())) {
			color  = Memo.colorSetting.backColors[mButtonBackgroundsMap.get(v.getId())];
		}
		if(mButtonTextsMap.containsKey(v.getId())) {
			color  = Memo.colorSetting.textColors[mButtonTextsMap.get(v.getId())];
		}

		// The picker is built in onCreate, which also attaches this listener, so it exists by the
		// time a click arrives.
		mColorPickerDialog.setColor(color);
		mColorPickerDialog.show();
	}
	SimpleColorPickerDialog mColorPickerDialog;
	private Button mNowEditButton;
	private Context mContext;
	private int selectColor;
	/**
	 * Keys are button ids, values are slot indices 0 to 4 into backColors; the text map does the
	 * same for textColors.
	 */
	private HashMap<Integer, Integer> mButtonBackgroundsMap = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> mButtonTextsMap = new HashMap<Integer, Integer>();
	public MemoColorSettingDialog(Context context, MemoColorSettingListener listener) {
		super(context);		
		this.mContext = context;
		this.mListener = listener;
		mButtonBackgroundsMap.put(R.id.buttonColorBackground_01, 0);
		mButtonBackgroundsMap.put(R.id.buttonColorBackground_02, 1);
		mButtonBackgroundsMap.put(R.id.buttonColorBackground_03, 2);
		mButtonBackgroundsMap.put(R.id.buttonColorBackground_04, 3);
		mButtonBackgroundsMap.put(R.id.buttonColorBackground_05, 4);	
		
		mButtonTextsMap.put(R.id.buttonColorText_01, 0);
		mButtonTextsMap.put(R.id.buttonColorText_02, 1);
		mButtonTextsMap.put(R.id.buttonColorText_03, 2);
		mButtonTextsMap.put(R.id.buttonColorText_04, 3);
		mButtonTextsMap.put(R.id.buttonColorText_05, 4);	
	}

	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memo_color_dialog);
		setTitle("- Color Setting -");
		
        // Needs setContentView first, because it looks up the buttons by id in the inflated
        // layout.
        setButtonArrays();
		Button btnOk = (Button)findViewById(R.id.buttonOk);
		btnOk.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
	             // Only notifies the listener; Memo.colorSetting already holds the chosen colours.
	             mListener.onMemoColorSetting();
			}
		});
		
        mColorPickerDialog = new SimpleColorPickerDialog(mContext, Color.BLACK);        
        mColorPickerDialog.setOnColorChangedListener(new SimpleColorPickerDialog.OnColorChangedListener() {
			
			@Override
			public void onColorChanged(int color) {
				setBackgroundColor(color);
			}
        });
	}

	/**
	 * 編集中ボタンの色変更
	 * @param color
	 */
    private void setBackgroundColor(int color) {    	
        mNowEditButton.setBackgroundColor(color);
        // Repeats the id-to-slot mapping of the two maps, so a button added to a map must also get
        // a case here or its colour is only shown, not stored.
        switch (mNowEditButton.getId()) {
        case R.id.buttonColorBackground_01:
        	Memo.colorSetting.backColors[0] = color;
        	break;
        case R.id.buttonColorText_01:
        	Memo.colorSetting.textColors[0] = color;
        	break;
        case R.id.buttonColorBackground_02:
        	Memo.colorSetting.backColors[1] = color;
        	break;
        case R.id.buttonColorText_02:
        	Memo.colorSetting.textColors[1] = color;
        	break;
        case R.id.buttonColorBackground_03:
        	Memo.colorSetting.backColors[2] = color;
        	break;
        case R.id.buttonColorText_03:
        	Memo.colorSetting.textColors[2] = color;
        	break;
        case R.id.buttonColorBackground_04:
        	Memo.colorSetting.backColors[3] = color;
        	break;
        case R.id.buttonColorText_04:
        	Memo.colorSetting.textColors[3] = color;
        	break;
        case R.id.buttonColorBackground_05:
        	Memo.colorSetting.backColors[4] = color;
        	break;
        case R.id.buttonColorText_05:
        	Memo.colorSetting.textColors[4] = color;
        	break;
        default:
        	break;
        }
    }
    
    /**
     * Listnerセット
     * @param resourceId
     */
	private void setOnClickListener(int resourceId) {
		Button v = (Button)findViewById(resourceId);
		v.setOnClickListener(this);
	}

	/**
	 * ボタンセット
	 */
    public void setButtonArrays(){
		// Paints each background button with its stored colour and makes this dialog its click
		// handler; HashMap order does not matter because each button is handled independently.
		Iterator<Integer> iterator = mButtonBackgroundsMap.keySet().iterator();
		while(iterator.hasNext()) {
			int id = iterator.next();
			Button btnBack = (Button)findViewById(id);
			int i = mButtonBackgroundsMap.get(id);			
			btnBack.setBackgroundColor(Memo.colorSetting.backColors[i]);
			setOnClickListener(btnBack.getId());
		}
		
		iterator = mButtonTextsMap.keySet().iterator();
		while(iterator.hasNext()) {
			int id = iterator.next();
			Button btnText = (Button)findViewById(id);
			int i = mButtonTextsMap.get(id);			
			btnText.setBackgroundColor(Memo.colorSetting.textColors[i]);
			setOnClickListener(btnText.getId());
		}
    }

    /**
     * 色設定リスナー
     */
	public interface MemoColorSettingListener {
		public void onMemoColorSetting();
	}
}
