/*
 * Activity that only sets one fixed layout resource when created and has no other state.
 */
package cn.seldenor.kuailaichedriver.z25;

import android.app.Activity;
import android.os.Bundle;

public class Bb27Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493061);
    }

}
