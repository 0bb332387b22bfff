/*
 * On creation, sets its content to one layout named by a hard-coded resource ID.
 */
package cn.seldenor.kuailaichedriver.ab26;

import android.app.Activity;
import android.os.Bundle;

public class Cb28Activity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492978);

    }
}
