package com.quanotor;

import android.content.Intent;
import android.view.View;

// "Next" of the number change overview: goes on to entering the old and new numbers.
class ChangeNumberNextClickListener implements View.OnClickListener {
	final ChangeNumberOverview overview;

	ChangeNumberNextClickListener(ChangeNumberOverview overview) {
		this.overview = overview;
	}

	@Override
	public void onClick(View view) {
		this.overview.startActivity(new Intent(this.overview, ChangeNumber.class));
		this.overview.finish();
	}
}
