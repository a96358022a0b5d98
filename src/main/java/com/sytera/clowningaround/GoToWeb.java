package com.sytera.clowningaround;

import android.app.Activity;
import android.os.Bundle;

public class GoToWeb extends Activity {

	/**
	 * Creates no view and runs no code of its own when started.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
