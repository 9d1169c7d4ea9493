/*
 * Checks both Facebook shares. Each starts an ACTION_SEND activity for a result carrying a page
 * link. The result that comes back through MyAppActivity.onActivityResult tells the game
 * shareSuccess on RESULT_OK and shareFail on RESULT_CANCELED.
 */
package com.alnelix.app;

import android.app.Activity;
import android.content.Intent;

import com.alnelix.app.manager.InteractionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends GameTestBase {

    @Test
    public void sharingTheGamePageReportsSuccess() {
        InteractionManager.facebookShareStickman();
        // Takes the share intent the activity started for a result, so the test can answer it
        // below.
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://www.facebook.com/SampleGamePage", share.getStringExtra(Intent.EXTRA_TEXT));
        // Robolectric delivers this answer to the activity's onActivityResult, as Android would.
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, null);
        assertTrue(heard().contains("interactionContext.shareSuccess()"));
    }

    @Test
    public void aCanceledStudioPageShareReportsFail() {
        InteractionManager.facebookShareLoongcheerGame();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("https://www.facebook.com/SampleStudioPage", started.intent.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(heard().contains("interactionContext.shareFail()"));
    }
}
