package com.brilerex.agripros;

import android.support.v4.app.Fragment;

public class PhotoFragment extends Fragment {

	public void refreshPhotos() {
	}
}
