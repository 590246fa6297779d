package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsHelpTest {

	@Test
	public void emptyProblemDescriptionIsRefused() {
		DescribeProblemActivity form = Robolectric.buildActivity(DescribeProblemActivity.class).setup().get();
		form.findViewById(R.id.submit_btn).performClick();
		assertEquals(form.getString(R.string.describe_problem_description_missing), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void faqSearchResultsStopAtTheHiddenInflaterServiceName() {
		assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(SearchFAQ.class).setup());
	}
}
