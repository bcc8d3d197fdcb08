/*
 * Receives intents on the IntentService worker thread, logs each one, and passes it with the
 * application context to ServiceRouter.route.
 */
package jd.jszt.nonu;

import android.app.IntentService;
import android.content.Intent;

import jd.jszt.common.log.Logger;
import jd.jszt.cservice.ServiceRouter;

public class AuraNonuService extends IntentService {

    private static final String TAG = "AuraNonuService";

    public AuraNonuService() {
        // The name given to super names the service's worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.log(TAG, "onHandleIntent() called with: intent = [" + intent + "]");
        ServiceRouter.route(getApplicationContext(), intent);
    }
}
