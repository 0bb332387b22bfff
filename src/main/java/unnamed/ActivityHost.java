/*
 * Contract for a host that handles intents for an activity and reports its current page.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

public interface ActivityHost {
    boolean handleIntent(Activity oActivity, Intent oIntent);

    @Nullable
    AlertViewController getCurrentPage();
}
