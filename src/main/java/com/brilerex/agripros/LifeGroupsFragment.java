package com.brilerex.agripros;

import android.support.v4.app.Fragment;

public class LifeGroupsFragment extends Fragment {

	public void changeImages() {
	}
}
