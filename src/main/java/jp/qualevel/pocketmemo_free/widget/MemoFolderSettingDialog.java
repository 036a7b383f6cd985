/*
 * Edits a folder's title and colour in a dialog, or creates a new folder when none is given.
 * onCreate fills the fields from the given folder or makes a new one at position 0,0. OK copies
 * the title and the selected colour into that same object and passes it to the listener, while
 * Cancel only closes the dialog.
 */
package jp.qualevel.pocketmemo_free.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import jp.qualevel.pocketmemo_free.R;
import jp.qualevel.pocketmemo_free.data.Folder;

public class MemoFolderSettingDialog extends Dialog {
	/** 赤 */
	private static final int FOLDER_COLOR_RED = 0;
	/** 青 */
	private static final int FOLDER_COLOR_BLUE = 1;
	/** 緑 */
	private static final int FOLDER_COLOR_GREEN = 2;
	private EditText mEditTextTitle;
	private boolean mCreateFlag = false;
	private SettingFolderListener mSetListener;
	private Folder mFolder;
	private Context mContext;

	public MemoFolderSettingDialog(Context context, SettingFolderListener listener, Folder folder) {
		super(context);
		this.mContext = context;
		this.mSetListener = listener;
		this.mFolder = folder;
	}

	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_title_dialog);
		setTitle(R.string.dialog_folder_edit_title);	
		mEditTextTitle = (EditText)findViewById(R.id.editTextDialogFolderTtitle);
		mCreateFlag = true;
		final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGaroupFolderColor);

		// edit時のデータセット
		if(mFolder != null) {
			mEditTextTitle.setText(mFolder.getTitle());
			radioGroup.check(mFolder.getFolderRadioId());
		}
		else {
			// A new folder is created here, so the listener receives an object the caller did not
			// supply.
			mFolder = new Folder(mContext);
			mFolder.setPoint_x(0);
			mFolder.setPoint_y(0);
		}
		
		final Button okBtn = (Button)findViewById(R.id.buttonOk);
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MemoFolderSettingDialog.this.dismiss();	
				mFolder.setTitle(mEditTextTitle.getText().toString());
				// If no radio button is checked, none of the cases match and the folder keeps its
				// previous colour number and icon.
				switch(radioGroup.getCheckedRadioButtonId()) {
				case R.id.radioFolderColorRed:
					mFolder.setColorNo(FOLDER_COLOR_RED);
					mFolder.setIconBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.folder_icon_red));
					break;
				case R.id.radioFolderColorBlue:
					mFolder.setColorNo(FOLDER_COLOR_BLUE);
					mFolder.setIconBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.folder_icon_blue));
					break;
				case R.id.radioFolderColorGreen:
					mFolder.setColorNo(FOLDER_COLOR_GREEN);
					mFolder.setIconBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.folder_icon_green));
					break;
				}
				// The listener may be null, in which case the changes stay only in mFolder.
				if(mSetListener != null) {
					mSetListener.onSettingFolder(mFolder);
				}
			}
		});
		
		final Button cancelBtn = (Button)findViewById(R.id.buttonCancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MemoFolderSettingDialog.this.dismiss();
			}
		});
	}
	
	public interface SettingFolderListener {
		public void onSettingFolder(Folder folder);
	}
}
