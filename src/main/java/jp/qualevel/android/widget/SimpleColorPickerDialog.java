package jp.qualevel.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * 色選択ダイアログ
 *
 * A preview and one seek bar each for red, green and blue; OK reports the colour and closes.
 * The views are built in code, since this package has no resources.
 */
public class SimpleColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {
	private static final int[] SEEK_BAR_COLORS = {Color.RED, Color.GREEN, Color.BLUE};
	private OnColorChangedListener mListener;
	private int mColor;
	private View mPreview;
	private SeekBar[] mSeekBars;

	public SimpleColorPickerDialog(Context context, int initialColor) {
		super(context);
		mColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		mPreview = new View(getContext());
		layout.addView(mPreview, LinearLayout.LayoutParams.MATCH_PARENT, 120);
		mSeekBars = new SeekBar[3];
		for (int i = 0; i < mSeekBars.length; i++) {
			mSeekBars[i] = new SeekBar(getContext());
			mSeekBars[i].setMax(255);
			mSeekBars[i].getProgressDrawable().mutate().setColorFilter(SEEK_BAR_COLORS[i], PorterDuff.Mode.SRC_IN);
			mSeekBars[i].setOnSeekBarChangeListener(this);
			layout.addView(mSeekBars[i]);
		}
		Button okButton = new Button(getContext());
		okButton.setText(android.R.string.ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onColorChanged(mColor);
				}
				dismiss();
			}
		});
		layout.addView(okButton);
		setContentView(layout);
		setColor(mColor);
	}

	/**
	 * 表示する色を設定する(ダイアログ生成前後どちらでも可)
	 */
	public void setColor(int color) {
		if (mSeekBars != null) {
			mSeekBars[0].setProgress(Color.red(color));
			mSeekBars[1].setProgress(Color.green(color));
			mSeekBars[2].setProgress(Color.blue(color));
			mPreview.setBackgroundColor(color);
		}
		// Set after the bars, which report rgb without alpha: the colour is kept as it was given.
		mColor = color;
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		mListener = listener;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		mColor = Color.rgb(mSeekBars[0].getProgress(), mSeekBars[1].getProgress(), mSeekBars[2].getProgress());
		mPreview.setBackgroundColor(mColor);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}
}
