/*
 * Switches fragments in one container as radio buttons are checked: the child at index i of the
 * group maps to fragment i of the list. The first fragment is added when the adapter is built. The
 * others are added the first time their button is checked and after that are only shown or hidden,
 * so each keeps its views and state across switches.
 */
package com.sydedex.chatuidemo.adapter.account;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Tabs of the orders screen: the radio button at index i of the group shows fragment i of the list
 * in the container, and hides the others. The first fragment is shown at once.
 */
public class AllOrdersFragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments;
	private RadioGroup rgs;
	private FragmentActivity fragmentActivity;
	private int fragmentContentId;

	public AllOrdersFragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments,
			int fragmentContentId, RadioGroup rgs) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		ft.add(fragmentContentId, fragments.get(0));
		ft.commit();
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// The group's children must be only the buttons, in the same order as fragments. A
		// checkedId that matches no child, such as -1, changes nothing.
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				Fragment fragment = fragments.get(i);
				FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
				if (!fragment.isAdded()) {
					ft.add(fragmentContentId, fragment);
				}
				for (int j = 0; j < fragments.size(); j++) {
					if (j == i) {
						ft.show(fragments.get(j));
					} else if (fragments.get(j).isAdded()) {
						ft.hide(fragments.get(j));
					}
				}
				ft.commit();
			}
		}
	}
}
