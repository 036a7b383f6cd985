/*
 * Holds five editable card background colours and five text colours, and resets them from two
 * fixed default tables.
 */
package jp.qualevel.pocketmemo_free.util;

/**
 * 色の設定クラス
 *
 */
public class ColorSetting {
	private static final int[] CARD_COLOR_ARRAY ={0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFEFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};
    private static final int[] PAINT_COLOR_ARRAY = {0xFF1C1B23, 0xFF007AFF, 0xFF00793D, 0xFF753A00, 0xFF737373, 0xFFDCFF96, 0xFFD2F1FF, 0xFFFFFAAA , 0xFFFFD2D2};
	public int[] backColors = new int[5];
	public int[] textColors = new int[5];
	
	public ColorSetting(){
		clear();
	}
	
	/**
	 * 色設定をデフォルトに戻す
	 */
	public void clear() {
		// Only the first five entries of each table are copied, since the loop bound is the length
		// of backColors.
		for(int i = 0; i < backColors.length; i++) {
			backColors[i] = CARD_COLOR_ARRAY[i];
			textColors[i] = PAINT_COLOR_ARRAY[i];
		}
	}	
}
