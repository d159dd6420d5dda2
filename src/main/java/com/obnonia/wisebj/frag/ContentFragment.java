/*
 * Inflates the fragement_mains layout and, each time the view is created, replaces whatever fills
 * the container with id android.R.id.tabcontent with a new MessagesFragment tagged "frag", in a
 * transaction committed on this fragment's manager.
 */
package com.obnonia.wisebj.frag;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.obnonia.wisebj.R;

@SuppressLint("ValidFragment")
public class ContentFragment extends Fragment {
	TabHost tabHost;
	LayoutInflater inflater;
	Fragment frag;
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// The root is null, so the layout's root gets no layout parameters from container.
		View view = inflater.inflate(R.layout.fragement_mains, null);
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(android.R.id.tabcontent, new MessagesFragment(), "frag");
		transaction.commit();
		return view;
    }
}
