package com.obnonia.wisebj.view;

import android.widget.PopupWindow;

/**
 * 头像来源选择弹窗 (OpinionBackPage only declares a field of this type)
 */
public class HeadSelectPop extends PopupWindow {

}
