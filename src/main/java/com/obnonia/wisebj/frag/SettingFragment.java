package com.obnonia.wisebj.frag;

import android.support.v4.app.Fragment;

/**
 * 设置标签页（TabView 只有三个标签，此页仅供 MessagesFragment 按类切换）
 */
public class SettingFragment extends Fragment {
}
